/* Stand-in for Firebase Storage's StorageReference: a Storage path whose object is the file
 * <stubs.data>/storage/<path>. Tasks come back finished; a missing file fails them with
 * StorageException ERROR_OBJECT_NOT_FOUND. Download URLs point at StubFileServer. */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;  // "" for the root, else "a/b/c"

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder out = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return new StorageReference(out.toString());
    }

    /** "/a/b/c" ("/" for the root). */
    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file is copied synchronously before getFile returns, whereas the SDK downloads in the
     * background and completes the task later.
     */
    public FileDownloadTask getFile(File destinationFile) {
        File source = StubFileServer.storageFile(path);
        if (source == null) return new FileDownloadTask(Tasks.forException(StorageException.notFound(getPath())));
        try {
            Files.copy(source.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(source.length())));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, "Download failed: " + e.getMessage(), e)));
        }
    }

    /** A file: Uri (Uri.fromFile). */
    public FileDownloadTask getFile(Uri destinationUri) {
        return getFile(new File(destinationUri.getPath()));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File source = StubFileServer.storageFile(path);
        if (source == null) return Tasks.forException(StorageException.notFound(getPath()));
        if (source.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, "the maximum allowed buffer size was exceeded.", null));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(source.toPath()));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, "Download failed: " + e.getMessage(), e));
        }
    }

    /** https://127.0.0.1:<port>/<path> on StubFileServer. */
    public Task<Uri> getDownloadUrl() {
        if (StubFileServer.storageFile(path) == null) return Tasks.forException(StorageException.notFound(getPath()));
        return Tasks.forResult(Uri.parse(StubFileServer.urlFor(path)));
    }

    @Override
    public String toString() {
        return "gs://stub-bucket/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
