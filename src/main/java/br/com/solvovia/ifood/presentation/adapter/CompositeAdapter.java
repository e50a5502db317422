/*
 * Merges several adapters into one list, each preceded by a header row that shows its section id.
 * Each position lookup walks the sections in insertion order, subtracting each section's size plus
 * one for its header until the position lands inside one. View types are renumbered so headers
 * take type 0 and each section's types follow those of earlier sections. toggleSelection keeps a
 * caller-supplied checked list apart from the rows.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import br.com.solvovia.ifood.pizzahut.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompositeAdapter extends BaseAdapter {

    /**
     * Insertion order matters: getView uses each section's iteration index to pick the header at
     * the same index in headerAdapter.
     */
    public final Map<String, Adapter> sections;

    /**
     * Header titles, one per addSection call, drawn with the header layout's title text view.
     */
    public final ArrayAdapter<String> headerAdapter;

    public CompositeAdapter(Context context) {
        sections = new LinkedHashMap<>();
        headerAdapter = new ArrayAdapter<>(context, R.layout.view_filter_list_header, R.id.list_header_title);
    }

    /**
     * Each id must be added once: a repeated id replaces the adapter in its old map slot but
     * appends a second header title, shifting header indices.
     */
    public void addSection(String sectionId, Adapter adapter) {
        headerAdapter.add(sectionId);
        sections.put(sectionId, adapter);
    }

    public Adapter getSection(String sectionId) {
        return sections.get(sectionId);
    }

    /**
     * Example: section A with 2 items and B with 3 gives 0 = "A", 1-2 = A's items 0-1, 3 = "B",
     * 4-6 = B's items 0-2, and null past the end.
     */
    @Override
    public Object getItem(int position) {
        for (Object sectionId : sections.keySet()) {
            Adapter adapter = sections.get(sectionId);
            int size = adapter.getCount() + 1;
            if (position == 0)
                return sectionId;
            if (position < size)
                return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1; // Counts the section header type

        for (Adapter adapter : sections.values()) {
            total += adapter.getViewTypeCount();
        }

        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Section types start at 1, offset by the type counts of earlier sections; if A and B each
        // report one type, A's rows get 1 and B's rows get 2.
        int type = 1;

        for (Object sectionId : sections.keySet()) {
            Adapter adapter = sections.get(sectionId);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return 0; // Section header type
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }

        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0; // Disables section headers
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionIndex = 0;
        for (Object section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0)
                return headerAdapter.getView(sectionIndex, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionIndex++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever sections change.
        return position;
    }

    /**
     * Método padrão para tratamento de seleção
     */
    public void toggleSelection(int position, Boolean multiSelect, List<Boolean> checkedList) {

        // multiSelect is unboxed here, so it must not be null, and position must be below
        // checkedList.size().
        if (multiSelect) {
            // Inverte o item do indice
            checkedList.set(position, !checkedList.get(position));
        } else {
            // Clearing first leaves one true entry: [true, false, true] with position 1 becomes
            // [false, true, false].
            clearSelection(checkedList);
            checkedList.set(position, true);
        }
    }

    private void clearSelection(List<Boolean> checkedList) {
        for (int i = 0; i < checkedList.size(); i++) {
            checkedList.set(i, false);
        }
    }
}
