/* Stand-in for AndEngine GLES1's IResolutionPolicy: a marker type; no surface is measured. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
