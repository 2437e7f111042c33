// Stand-in for the device's media provider, which does not exist under Robolectric. Whoever plays
// the device registers it for MediaStore.AUTHORITY and has it index a folder; queries then run in
// SQLite over the files found there.
package standin.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class MediaProviderStandIn extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE files (_data TEXT, date_added INTEGER)");
    return true;
  }

  /** Adds the files under folder, subfolders included, with their last-modified time in seconds. */
  public void index(File folder) {
    for (File file : folder.listFiles()) {
      if (file.isDirectory()) {
        index(file);
      } else {
        db.execSQL("INSERT INTO files VALUES (?, ?)", new Object[] {file.getPath(), file.lastModified() / 1000});
      }
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
