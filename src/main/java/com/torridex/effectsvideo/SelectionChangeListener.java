/*
 * Callback that CheckBoxClickListener invokes after toggling a row's check box.
 */
package com.torridex.effectsvideo;

public interface SelectionChangeListener {

	public void onSelectionChanged();
	
}
