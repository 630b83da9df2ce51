package uz.spiral.ieltspeaking.commons;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * Keeps track of selected item positions
 */
public class SelectionTracker {
    // boolean array for storing the selected positions
    private final SparseBooleanArray selection;
    private final RecyclerView.Adapter adapter;
    private final boolean multiSelect;

    /**
     * Creates an instance with single selection mode
     */
    public SelectionTracker(RecyclerView.Adapter adapter) {
        this(adapter, false);
    }

    /**
     * Creates an instance with single or multi-selection mode
     * @param multiSelect multi selection mode
     */
    public SelectionTracker(RecyclerView.Adapter adapter, boolean multiSelect) {
        selection = new SparseBooleanArray();
        this.adapter = adapter;
        this.multiSelect = multiSelect;
    }

    /**
     * Remove selected state at the specified position
     */
    public void deselect(int position) {
        // The adapter is notified only when the state actually changes, so deselecting an
        // unselected position triggers no rebind.
        if (selection.get(position, false)) {
            selection.put(position, false);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Selects the item at the specified position
     */
    public void select(int position) {
        // Selecting an already selected position does nothing. In single mode, other selections
        // are cleared first, so at most one position stays true.
        if (!selection.get(position, false)) {
            if (!multiSelect) {
                clearSelections();
            }
            selection.put(position, true);
            adapter.notifyItemChanged(position);
        }

    }

    /**
     * Checks whether the specified position is selected or not
     */
    public boolean isSelected(int position) {
        return selection.get(position, false);
    }

    public void clearSelections() {
        int size = selection.size();
        // The size is read once. Putting to an existing key keeps the size unchanged, so the
        // indices stay valid throughout the loop.
        for (int i = 0; i < size; ++i) {
            if (selection.valueAt(i)) {
                int key = selection.keyAt(i);
                selection.put(key, false);
                adapter.notifyItemChanged(key);
            }
        }
        // This also drops the keys still holding false, so the array ends up empty.
        selection.clear();
    }

    /**
     * Toggles the selection state at the given position. The item which was previously
     * selected will be un-selected. In multi-select this won't have any effect.
     */
    public void toggle(int position) {
        // Unlike select, this always notifies the adapter. In multi-select mode, other positions
        // keep their state.
        boolean value = !selection.get(position, false);
        if (value && !multiSelect) {
            clearSelections();
        }
        // Deselecting stores false rather than removing the key. isSelected treats a false entry
        // the same as a missing one.
        selection.put(position, value);
        adapter.notifyItemChanged(position);
    }


}
