/* Stand-in for AndEngine (see README.md): the entity calls the game makes through this type. */
package org.anddev.andengine.entity;

public interface IEntity {
	void detachChildren();

	void clearEntityModifiers();

	void clearUpdateHandlers();
}
