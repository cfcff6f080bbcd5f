/* Stand-in for AndEngine's Box2D extension (see README.md): the game only names it as a field type. */
package org.anddev.andengine.extension.physics.box2d;

public class PhysicsWorld {
}
