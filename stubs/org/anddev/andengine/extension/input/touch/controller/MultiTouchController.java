/* Stand-in for AndEngine's multi-touch extension (see README.md): the engine takes touches from the view either way. */
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
}
