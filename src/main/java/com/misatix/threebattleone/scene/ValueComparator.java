/*
 * Orders Button objects by their data value, parsed as an integer, so buttons sort by the position
 * index assigned to them.
 */
package com.misatix.threebattleone.scene;

import java.util.Comparator;

import com.misatix.threebattleone.ui.Button;

final class ValueComparator implements Comparator
{
	final ValueSelectScene scene;
	
	ValueComparator(ValueSelectScene scene) {
		this.scene = scene;
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		Button b1 = (Button)o1;
		Button b2 = (Button)o2;
		// Data without an integer string form makes parseInt throw NumberFormatException.
		int pos1 = Integer.parseInt(String.valueOf(b1.getData()));
		int pos2 = Integer.parseInt(String.valueOf(b2.getData()));
		return pos1 - pos2;
	}
}
