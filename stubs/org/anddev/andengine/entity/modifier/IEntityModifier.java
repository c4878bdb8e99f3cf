// Stand-in for AndEngine (GLES1) IEntityModifier, written from this project's callers: a modifier run on an entity.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	/** Typed listener: onModifierStarted/Finished(IModifier<IEntity>, IEntity). */
	public interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
