/* Stand-in for AndEngine's multi-touch extension (see README.md): set on the engine, it lets every finger count. */
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
}
