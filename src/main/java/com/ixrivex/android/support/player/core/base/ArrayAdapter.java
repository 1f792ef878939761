/*
 * Backs an adapter view with one ArrayList of items and leaves getView to subclasses, which can
 * build rows with mInflater. The ArrayList constructor and replace adopt the caller's list itself,
 * while the other constructors copy their input into a new list. A null argument to those
 * constructors or to replace yields an empty list. The mutators change the list without calling
 * notifyDataSetChanged, so callers must do that afterwards. getItemId returns 0 for every
 * position.
 */
package com.ixrivex.android.support.player.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class ArrayAdapter<T> extends BaseAdapter {

    protected final Object mLock = new Object();

    protected LayoutInflater mInflater;
    protected ArrayList<T> mObjects;


    /**
     * The list is kept by reference, so later changes made through either the caller's reference
     * or the adapter are seen by both.
     */
    public ArrayAdapter(Context context, ArrayList<T> objects) {
        mObjects = (objects == null) ? new ArrayList<T>() : objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public ArrayAdapter(Context context, Collection<T> objects) {
        mObjects = new ArrayList<T>();
        if (objects != null) {
            mObjects.addAll(objects);
        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayAdapter(Context context, List<T> objects) {
        mObjects = new ArrayList<T>();
        if (objects != null) {
            mObjects.addAll(objects);
        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayAdapter(Context context, T... objects) {
        mObjects = new ArrayList<T>();
        mObjects.addAll(Arrays.asList(objects));

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public void add(T object) {
        mObjects.add(object);
    }

    public void replace(ArrayList<T> sections) {
        mObjects = (sections == null) ? new ArrayList<T>() : sections;
    }

    public void addAll(T... items) {
        ArrayList<T> values = mObjects;
        for (T item : items) {
            values.add(item);
        }
        mObjects = values;
    }

    /**
     * Unlike the constructors, this does not accept null, because ArrayList.addAll throws
     * NullPointerException on a null collection.
     */
    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
    }

    public void clear() {
        mObjects.clear();
    }

    /**
     * Returns the live backing list rather than a copy, so edits to it change what the adapter
     * reports.
     */
    public final ArrayList<T> getAll() {
        return mObjects;
    }
}
