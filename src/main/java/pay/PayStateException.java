/*
 * Same shape as PayException: a checked exception whose toString is just its message.
 */
package pay;

public final class PayStateException extends Exception {

  private String message;

  public PayStateException(String message) {
    super(message);
    this.message = message;
  }

  @Override
  public final String toString() {
    return message;
  }

}
