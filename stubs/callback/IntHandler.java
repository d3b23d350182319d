// Stand-in for the int callback that DeferredAction's default kind hands its state to.
package callback;

/** Takes an int. */
public interface IntHandler {
  void handle(int value);
}
