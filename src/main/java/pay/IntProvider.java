/*
 * Single-method interface that supplies an int value on request through getValue.
 */
package pay;

public interface IntProvider {
  int getValue();
}
