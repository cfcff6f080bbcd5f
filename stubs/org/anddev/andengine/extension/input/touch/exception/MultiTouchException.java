/* Stand-in for AndEngine's multi-touch extension (see README.md). */
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends RuntimeException {
}
