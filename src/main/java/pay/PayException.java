/*
 * Checked exception whose toString returns the bare message, without the class name that
 * Throwable.toString adds.
 */
package pay;

/**
 * 自定义异常
 */
public final class PayException extends Exception {

  private String message;

  public PayException(String message) {
    super(message);
    this.message = message;
  }

  @Override
  public final String toString() {
    return message;
  }

}
