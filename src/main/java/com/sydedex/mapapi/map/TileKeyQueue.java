package com.sydedex.mapapi.map;

import com.sydedex.mapapi.map.GridTileStyle.TileKey;

import java.util.ArrayList;

/**
 * Queue of tile keys whose take scans the whole list and removes only keys of the requested
 * priority, leaving all others queued in their original order. Keys with a positive priority are
 * never taken by this method. Permits and stopping work as in SemaphoreQueue.
 */
class TileKeyQueue
  extends SemaphoreQueue<TileKey>
{
  // Takes up to takeCount keys with priority 0, or with negative priority when firstPriority is false.
  @Override
  protected synchronized ArrayList<TileKey> takeItems(int takeCount, boolean firstPriority)
  {
    if (this.items != null)
    {
      int itemCount = this.items.size();
      // Capping at the list size means at most itemCount keys can be taken, even if fewer match.
      if (takeCount > itemCount) {
        takeCount = itemCount;
      }
      ArrayList<TileKey> taken = new ArrayList<TileKey>(takeCount);
      int numberListed = 0;
      for (int i = 0; i < itemCount; i++)
      {
        if (this.items == null) {
          return null;
        }
        TileKey tilekey = this.items.get(i);
        // Null entries are skipped and stay in the list.
        if (tilekey != null)
        {
          int level = tilekey.priority;
          if (firstPriority)
          {
            if (level == 0)
            {
              taken.add(tilekey);
              this.items.remove(i);
              numberListed++;
              itemCount--;
              // After remove(i) the next key has moved into slot i, so i and itemCount are lowered
              // to check that key and keep the loop inside the shortened list.
              i--;
            }
          }
          else if (level < 0)
          {
            taken.add(tilekey);
            this.items.remove(i);
            numberListed++;
            itemCount--;
            i--;
          }
          // The scan stops as soon as takeCount keys have been taken; with fewer matches it runs
          // to the end and returns what it found, possibly an empty list.
          if (numberListed >= takeCount) {
            break;
          }
        }
      }
      notifyIfReady();
      return taken;
    }
    return null;
  }
}
