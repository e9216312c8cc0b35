/*
 * Stand-in for the phone's media store (MediaStore, authority "media"), which Robolectric lacks: a content provider
 * whose rows are picture files in the phone's Pictures folder. insert gives a new row (content://media/external/
 * images/media/<n>) whose file a camera then writes through the resolver's streams; query answers the row's _id, _data (the file's
 * path), _display_name, mime_type and _size; a gallery pick (Phone.result) adds a copy of the picked file as a row.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class Gallery extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A new row for a picture file (of the given name) in the Pictures folder, the file not yet written. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String title = values != null && values.getAsString(MediaStore.MediaColumns.TITLE) != null
                ? values.getAsString(MediaStore.MediaColumns.TITLE) : "picture.jpg";
        final File file = new File(dir, (files.size() + 1) + "-" + title);
        files.add(file);
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        // the streams of the row's file (Robolectric's ParcelFileDescriptor needs java.io opened to it)
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(row, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        resolver.registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return row;
    }

    /** Adds a copy of the file as a new row: what a gallery app returns when that picture is picked. */
    public Uri add(File picture) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, picture.getName());
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            Files.copy(picture.toPath(), file(uri).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return uri;
    }

    File file(Uri uri) {
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= files.size() ? files.get((int) id - 1) : null;
    }

    /**
     * Selection, its arguments and sort order are ignored here, unlike MediaStore, which filters
     * and sorts by them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (file == null) {
            return cursor;
        }
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case MediaStore.MediaColumns._ID: row[i] = ContentUris.parseId(uri); break;
                case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                case MediaStore.MediaColumns.MIME_TYPE: row[i] = getType(uri); break;
                case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    /**
     * No file descriptors: Robolectric's ParcelFileDescriptor needs java.io opened to it. Callers that fall back to
     * streams on FileNotFoundException (ImageDecoder, ImageView) then read the row through the streams above.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException(uri + ": read it through ContentResolver.openInputStream");
    }

    @Override
    public String getType(Uri uri) {
        File file = file(uri);
        return file != null && file.getName().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    /**
     * Changes no row and returns 0 in this stub, unlike MediaStore, which updates the matching
     * rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Deletes nothing and returns 0 here, unlike MediaStore, which removes the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
