/*
 * Hand-written message classes that read or write a tag-based binary format through
 * NanoProto.Reader and NanoProto.Writer. RecordInfo, Envelope, PageBundle and PageStats can only
 * be parsed: their computeSize throws an unsupported exception and writeTo returns false.
 * ReportBody and ReportItem only go the other way, and their mergeFrom throws; a ReportBody embeds
 * each ReportItem as its field 4. On the read side an Envelope holds a PageBundle and a PageStats,
 * and a PageBundle holds RecordInfo entries, each filled by a nested readMessage call.
 */
package clear.sdk;

import clean_100.TextBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CacheProto {
   public static final String TAG = "en";

   /**
    * Parse-only entry record whose mergeFrom maps fields 1 to 5 to name, path, hash, timestamp and
    * extra, so path is field 2 and hash is field 3 even though they are declared in the other
    * order.
    */
   public static class RecordInfo implements NanoProto.Message {
      public String name;
      public String hash;
      public Long timestamp;
      public String path;
      public String extra;

      /**
       * Gives every field a non-null default, so a field absent from the input reads as an empty
       * string or 0 rather than null.
       */
      private void reset() {
         this.name = "";
         this.path = "";
         this.hash = "";
         this.timestamp = 0L;
         this.extra = "";
      }

      @Override
      public int computeSize() throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         try {
            // Resetting first means an instance reused for a second parse keeps nothing from the
            // first one.
            this.reset();
            // Parsing goes ahead unless quiet is set and input is null, which falls through to
            // return false; with quiet false a null input fails at readTag and ends as a parse
            // error.
            if (!quiet || input != null) {
               boolean done = false;

               while(!done) {
                  // The field number is the tag shifted right by three bits, the low three bits
                  // being the wire type as in the protobuf format; for example tag 26 gives field
                  // 3 and fills hash, and a whole tag of zero ends the loop.
                  int tag = input.readTag();
                  switch (tag >>> 3) {
                     case 0:
                        if (tag == 0) {
                           done = true;
                        }
                        break;
                     case 1:
                        this.name = input.readString();
                        break;
                     case 2:
                        this.path = input.readString();
                        break;
                     case 3:
                        this.hash = input.readString();
                        break;
                     case 4:
                        this.timestamp = input.readLong();
                        break;
                     case 5:
                        this.extra = input.readString();
                        break;
                     default:
                        // Unknown field numbers are skipped by their tag, so input carrying extra
                        // fields still parses.
                        input.skipField(tag);
                  }
               }

               return true;
            }
         } catch (Throwable e) {
            if (quiet) {
               return false;
            }

            throw NanoProto.ProtoException.parseError();
         }

         return false;
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         return false;
      }
   }

   /**
    * Serialize-only report written in field order 1 to 8, with each item as an embedded message
    * under field 4 and each tag as its own field 6 string; any field left null is omitted
    * entirely.
    */
   public static class ReportBody implements NanoProto.Message {
      public Integer type;
      public Integer level;
      public Integer count;
      public Integer status;
      public Integer version;
      public String label;
      public Set<String> tags;
      public List<ReportItem> items;

      @Override
      public int computeSize() throws Exception {
         // Must add up exactly what writeTo emits, with the same fields and null checks, because
         // it sizes the message when it is embedded; the TextBuilder helper takes the running
         // total and returns the new one, so the first call starts from 0.
         int size = 0;
         if (this.type != null) {
            size = TextBuilder.addIntFieldSize(this.type, 1, 0);
         }

         if (this.level != null) {
            size = TextBuilder.addIntFieldSize(this.level, 2, size);
         }

         if (this.count != null) {
            size = TextBuilder.addIntFieldSize(this.count, 3, size);
         }

         if (this.items != null) {
            // Null entries are skipped here and in writeTo alike, which keeps the computed size in
            // step with the bytes written.
            for (ReportItem item : this.items) {
               if (item != null) {
                  size += NanoProto.Writer.computeMessageSize(4, item);
               }
            }
         }

         if (this.status != null) {
            size = TextBuilder.addIntFieldSize(this.status, 5, size);
         }

         if (this.tags != null) {
            // tags is a Set, so duplicate strings are already collapsed, and the byte order of the
            // field 6 strings follows the Set's iteration order.
            for (String tag : this.tags) {
               if (tag != null) {
                  size += NanoProto.Writer.computeStringSize(6, tag);
               }
            }
         }

         if (this.label != null) {
            size += NanoProto.Writer.computeStringSize(7, this.label);
         }

         // version is field 8 and is counted last to match the order in writeTo.
         return this.version != null ? TextBuilder.addIntFieldSize(this.version, 8, size) : size;
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         // Any exception from the writer is swallowed and reported as false, so callers must check
         // the result rather than catch.
         try {
            if (this.type != null) {
               output.writeInt(1, this.type.intValue());
            }

            if (this.level != null) {
               output.writeInt(2, this.level.intValue());
            }

            if (this.count != null) {
               output.writeInt(3, this.count.intValue());
            }

            if (this.items != null) {
               for (ReportItem item : this.items) {
                  if (item != null) {
                     output.writeMessage(4, item);
                  }
               }
            }

            if (this.status != null) {
               output.writeInt(5, this.status.intValue());
            }

            if (this.tags != null) {
               for (String tag : this.tags) {
                  if (tag != null) {
                     output.writeString(6, tag);
                  }
               }
            }

            if (this.label != null) {
               output.writeString(7, this.label);
            }

            if (this.version != null) {
               output.writeInt(8, this.version.intValue());
            }

            return true;
         } catch (Throwable e) {
            return false;
         }
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }
   }

   /**
    * Serialize-only item embedded in ReportBody: name, kind, a 64-bit size, then each alias as
    * field 4, each hint as field 5, and summary last as field 6.
    */
   public static class ReportItem implements NanoProto.Message {
      public String name;
      public Integer kind;
      public Long size;
      public String summary;
      public Set<String> aliases;
      public Set<String> hints;

      @Override
      public int computeSize() throws Exception {
         // Follows writeTo's field order and null checks so the embedded length ReportBody writes
         // matches the bytes; size uses the long encoding and kind the int one.
         int total = 0;
         if (this.name != null) {
            total = NanoProto.Writer.computeStringSize(1, this.name);
         }

         if (this.kind != null) {
            total = TextBuilder.addIntFieldSize(this.kind, 2, total);
         }

         if (this.size != null) {
            total += NanoProto.Writer.computeLongSize(3, this.size.longValue());
         }

         if (this.aliases != null) {
            for (String alias : this.aliases) {
               if (alias != null) {
                  total += NanoProto.Writer.computeStringSize(4, alias);
               }
            }
         }

         if (this.hints != null) {
            for (String hint : this.hints) {
               if (hint != null) {
                  total += NanoProto.Writer.computeStringSize(5, hint);
               }
            }
         }

         return this.summary != null ? total + NanoProto.Writer.computeStringSize(6, this.summary) : total;
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         try {
            if (this.name != null) {
               output.writeString(1, this.name);
            }

            if (this.kind != null) {
               output.writeInt(2, this.kind.intValue());
            }

            if (this.size != null) {
               output.writeLong(3, this.size.longValue());
            }

            if (this.aliases != null) {
               for (String alias : this.aliases) {
                  if (alias != null) {
                     output.writeString(4, alias);
                  }
               }
            }

            if (this.hints != null) {
               for (String hint : this.hints) {
                  if (hint != null) {
                     output.writeString(5, hint);
                  }
               }
            }

            if (this.summary != null) {
               output.writeString(6, this.summary);
            }

            return true;
         } catch (Throwable e) {
            return false;
         }
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }
   }

   /**
    * Parse-only wrapper holding a PageBundle under field 1 and a PageStats under field 2.
    */
   public static class Envelope implements NanoProto.Message {
      public PageBundle groupList;
      public PageStats stats;

      private void reset() {
         this.groupList = null;
      }

      @Override
      public int computeSize() throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         try {
            // Both nested messages start as null, so a caller can tell an absent field from one
            // that was present but empty.
            this.groupList = null;
            this.stats = null;
            if (!quiet || input != null) {
               boolean done = false;

               while(!done) {
                  int tag = input.readTag();
                  switch (tag >>> 3) {
                     case 0:
                        if (tag == 0) {
                           done = true;
                        }
                        break;
                     case 1:
                        // A fresh instance is parsed for each occurrence, so a repeated field 1
                        // replaces the earlier bundle instead of merging into it.
                        this.groupList = new PageBundle();
                        input.readMessage(this.groupList);
                        break;
                     case 2:
                        this.stats = new PageStats();
                        input.readMessage(this.stats);
                        break;
                     default:
                        input.skipField(tag);
                  }
               }

               return true;
            }
         } catch (Throwable e) {
            if (quiet) {
               return false;
            }

            throw NanoProto.ProtoException.parseError();
         }

         return false;
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         return false;
      }
   }

   /**
    * Parse-only page of RecordInfo entries with a string tag as field 1, a total as field 2 and
    * repeated entries as field 3.
    */
   public static class PageBundle implements NanoProto.Message {
      public String tag;
      public List<RecordInfo> entries;
      public Long total;

      /**
       * Starts from a new empty list, so entries is non-null after a parse and a reused bundle
       * drops its old entries.
       */
      private void reset() {
         this.tag = "";
         this.total = 0L;
         this.entries = new ArrayList<>();
      }

      @Override
      public int computeSize() throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         try {
            this.reset();
            if (!quiet || input != null) {
               boolean done = false;

               while(!done) {
                  int fieldTag = input.readTag();
                  switch (fieldTag >>> 3) {
                     case 0:
                        if (fieldTag == 0) {
                           done = true;
                        }
                        break;
                     case 1:
                        this.tag = input.readString();
                        break;
                     case 2:
                        this.total = input.readLong();
                        break;
                     case 3:
                        // Each field 3 occurrence is one embedded RecordInfo appended in input
                        // order; duplicates are kept.
                        RecordInfo entry = new RecordInfo();
                        input.readMessage(entry);
                        if (this.entries == null) {
                           this.entries = new ArrayList<>();
                        }

                        this.entries.add(entry);
                        break;
                     default:
                        input.skipField(fieldTag);
                  }
               }

               return true;
            }
         } catch (Throwable e) {
            if (quiet) {
               return false;
            }

            throw NanoProto.ProtoException.parseError();
         }

         return false;
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         return false;
      }
   }

   /**
    * Parse-only int counters: field 1 count, 2 size, 3 hits, 4 misses; the constructor zeroes all
    * four.
    */
   public static class PageStats implements NanoProto.Message {
      public int size;
      public int hits;
      public int misses;
      public int count;

      public PageStats() {
         this.reset();
      }

      public void reset() {
         this.count = 0;
         this.size = 0;
         this.hits = 0;
         this.misses = 0;
      }

      @Override
      public int computeSize() throws Exception {
         throw NanoProto.ProtoException.unsupported();
      }

      @Override
      public boolean mergeFrom(NanoProto.Reader input, boolean quiet) throws Exception {
         try {
            this.reset();
            // This parser checks the quiet null case up front and returns false directly, giving
            // the same result as the other parsers' fall-through.
            if (quiet && input == null) {
               return false;
            }

            boolean done = false;

            while(!done) {
               int tag = input.readTag();
               switch (tag >>> 3) {
                  case 0:
                     if (tag == 0) {
                        done = true;
                     }
                     break;
                  case 1:
                     this.count = input.readInt();
                     break;
                  case 2:
                     this.size = input.readInt();
                     break;
                  case 3:
                     this.hits = input.readInt();
                     break;
                  case 4:
                     this.misses = input.readInt();
                     break;
                  default:
                     input.skipField(tag);
               }
            }

            return true;
         } catch (Throwable e) {
            if (!quiet) {
               throw NanoProto.ProtoException.parseError();
            }

            return false;
         }
      }

      @Override
      public boolean writeTo(NanoProto.Writer output) {
         return false;
      }
   }
}
