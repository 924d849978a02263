package com.zentavel.apps.logomaker.logoart;

public class ScalingUtilities {

	/** How a bitmap is scaled to a size: FIT keeps the whole bitmap inside it. */
	public enum ScalingLogic {
		FIT
	}
}
