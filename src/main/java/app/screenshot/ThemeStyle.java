package app.screenshot;

public enum ThemeStyle {
    MATERIAL_LIGHT,
    MATERIAL_DARK,
    MATERIAL_YOU,
    ROUNDED,
    MINIMAL
}
