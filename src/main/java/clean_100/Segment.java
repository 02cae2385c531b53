/*
 * Holds a slice of a byte array as a node in a circular doubly linked list, with readable bytes
 * from pos up to limit. The no-argument constructor gives an owned, fresh 8192-byte array.
 * sharedCopy and large splits let several segments read one array and mark it shared. split, push
 * and pop keep the next/prev links consistent. writeTo moves bytes between segments and refuses to
 * compact a shared sink.
 */
package clean_100;

public final class Segment {
   public final byte[] data;
   public int pos;
   public int limit;
   public boolean shared;
   public boolean owner;
   public Segment next;
   public Segment prev;

   public Segment() {
      this.data = new byte[8192];
      this.owner = true;
      this.shared = false;
   }

   public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = shared;
      this.owner = owner;
   }

   public final Segment pop() {
      Segment result = this.next;
      // A segment linked only to itself is the sole node, so pop returns null once the list
      // empties. It must be linked, or the lines below throw NullPointerException.
      if (result == this) {
         result = null;
      }

      Segment previous = this.prev;
      previous.next = this.next;
      this.next.prev = previous;
      this.next = null;
      this.prev = null;
      return result;
   }

   public final Segment push(Segment segment) {
      // Inserts the segment right after this one and returns it.
      segment.prev = this;
      segment.next = this.next;
      this.next.prev = segment;
      this.next = segment;
      return segment;
   }

   public final Segment split(int byteCount) {
      // byteCount must lie between 1 and the readable count, or IllegalArgumentException is
      // thrown.
      if (byteCount > 0 && byteCount <= this.limit - this.pos) {
         Segment prefix;
         // large splits share the array instead of copying
         if (byteCount >= 1024) {
            prefix = this.sharedCopy();
         } else {
            prefix = SegmentRecycler.obtain();
            System.arraycopy(this.data, this.pos, prefix.data, 0, byteCount);
         }

         // With pos 0 and limit 3000, split(1200) gives a shared prefix over bytes 0 to 1200 and
         // leaves this segment starting at 1200.
         prefix.limit = prefix.pos + byteCount;
         this.pos += byteCount;
         // The prefix goes before this segment, so its bytes stay first in list order.
         this.prev.push(prefix);
         return prefix;
      } else {
         throw new IllegalArgumentException();
      }
   }

   public final Segment sharedCopy() {
      this.shared = true;
      // The copy is shared but not owner, so writeTo rejects it as a sink.
      return new Segment(this.data, this.pos, this.limit, true, false);
   }

   public final void writeTo(Segment sink, int byteCount) {
      // Example: sink pos 5000, limit 8000, byteCount 1000 gives 9000 > 8192 and 4000 ≤ 8192, so
      // the sink compacts to pos 0, limit 3000, then ends at 4000.
      if (sink.owner) {
         int sinkLimit = sink.limit;
         if (sinkLimit + byteCount > 8192) {
            if (sink.shared) {
               // A shared array is also referenced by another segment, so its bytes are not moved.
               throw new IllegalArgumentException();
            }

            int sinkPos = sink.pos;
            if (sinkLimit + byteCount - sinkPos > 8192) {
               throw new IllegalArgumentException();
            }

            // move the sink's data to the start of its array to make room
            byte[] sinkData = sink.data;
            System.arraycopy(sinkData, sinkPos, sinkData, 0, sinkLimit - sinkPos);
            sink.limit -= sink.pos;
            sink.pos = 0;
         }

         System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
         sink.limit += byteCount;
         this.pos += byteCount;
      } else {
         throw new IllegalArgumentException();
      }
   }
}
