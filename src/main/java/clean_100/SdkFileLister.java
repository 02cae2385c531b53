/*
 * Implements DirectoryLister on DirectoryNames. listNames returns its list as is, and listFiles
 * wraps each name in a SafFile under the same path, in list order.
 */
package clean_100;

import clear.sdk.DirectoryLister;
import clear.sdk.SafFile;
import clear.sdk.DirectoryNames;

import java.io.File;
import java.util.List;

public final class SdkFileLister implements DirectoryLister {
   @Override
   public List<String> listNames(String path) {
      return DirectoryNames.list(path);
   }

   @Override
   public File[] listFiles(String path) {
      List<String> names = DirectoryNames.list(path);
      // A null or empty name list yields a zero-length array rather than null.
      if (names != null && names.size() != 0) {
         File[] files = new File[names.size()];

         for(int index = 0; index < names.size(); ++index) {
            String name = names.get(index);
            File file = new SafFile(path, name);
            files[index] = file;
         }

         return files;
      } else {
         return new File[0];
      }
   }
}
