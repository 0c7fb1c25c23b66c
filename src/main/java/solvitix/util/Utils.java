package solvitix.util;

import java.awt.Component;

import javax.swing.JSplitPane;

public class Utils
{
	/** The first component takes the given part of the height. */
	public static JSplitPane createVerticalSplit(Component top, Component bottom, float position) {
		return createSplit(JSplitPane.VERTICAL_SPLIT, top, bottom, position);
	}

	/** The first component takes the given part of the width. */
	public static JSplitPane createHorizontalSplit(Component left, Component right, float position) {
		return createSplit(JSplitPane.HORIZONTAL_SPLIT, left, right, position);
	}

	private static JSplitPane createSplit(int orientation, Component first, Component second, float position) {
		JSplitPane split = new JSplitPane(orientation, first, second);
		// The first component gets this share of any extra space. For example, 0.3 of 100 added
		// pixels is 30. Values outside 0..1 throw IllegalArgumentException.
		split.setResizeWeight(position);
		return split;
	}
}
