/*
 * A List backed by a LinkedList in which every method declared here, append included, takes the
 * instance lock, so single calls from different threads do not interleave. Iterators, list
 * iterators and subList hand out the backing list's own objects, so traversal through them is not
 * covered by the lock; code that iterates while other threads modify the list has to synchronize
 * on the SyncList itself.
 */
package com.sydedex.mapapi.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SyncList<T> implements List<T>
{
    protected LinkedList<T> items;

    public SyncList()
    {
        this.items = new LinkedList<T>();
    }

    /**
     * Same as add(T); the lock is reentrant, so calling the synchronized add while already holding
     * it does not block.
     */
    public synchronized void append(T item)
    {
        add(item);
    }

    public synchronized void add(int location, T object)
    {
        items.add(location, object);
    }

    public synchronized boolean add(T object)
    {
        return items.add(object);
    }

    public synchronized boolean addAll(Collection<? extends T> collection)
    {
        return items.addAll(collection);
    }

    public synchronized boolean addAll(int location,
            Collection<? extends T> collection)
    {
        return items.addAll(location, collection);
    }

    public synchronized void clear()
    {
        items.clear();
    }

    public synchronized boolean contains(Object object)
    {
        return items.contains(object);
    }

    public synchronized boolean containsAll(Collection<?> collection)
    {
        return items.containsAll(collection);
    }

    /**
     * Unlike List.get, an out-of-range index prints the stack trace and returns null, so a null
     * result can mean either a stored null or a bad index.
     */
    public synchronized T get(int location)
    {
        T result = null;
        try {
            result = items.get(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized int indexOf(Object object)
    {
        return items.indexOf(object);
    }

    public synchronized boolean isEmpty()
    {
        return items.isEmpty();
    }

    /**
     * The returned iterator is fail-fast, so a change made through another SyncList method during
     * iteration can make it throw ConcurrentModificationException.
     */
    public synchronized Iterator<T> iterator()
    {
        return items.listIterator();
    }

    public synchronized int lastIndexOf(Object object)
    {
        return items.lastIndexOf(object);
    }

    public synchronized ListIterator<T> listIterator()
    {
        return items.listIterator();
    }

    public synchronized ListIterator<T> listIterator(int location)
    {
        return items.listIterator(location);
    }

    public synchronized T remove(int location)
    {
        return items.remove(location);
    }

    public synchronized boolean remove(Object object)
    {
        return items.remove(object);
    }

    public synchronized boolean removeAll(Collection<?> collection)
    {
        return items.removeAll(collection);
    }

    public synchronized boolean retainAll(Collection<?> collection)
    {
        return items.retainAll(collection);
    }

    public synchronized T set(int location, T object)
    {
        return items.set(location, object);
    }

    public synchronized int size()
    {
        return items.size();
    }

    public synchronized List<T> subList(int start, int end)
    {
        // The sublist is a view on the backing LinkedList, so writes made through it bypass this
        // object's lock.
        return items.subList(start, end);
    }

    public synchronized Object[] toArray()
    {
        return items.toArray();
    }

    public synchronized <V> V[] toArray(V[] array)
    {
        return items.toArray(array);
    }

}
