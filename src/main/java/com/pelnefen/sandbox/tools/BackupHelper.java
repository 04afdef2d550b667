package com.pelnefen.sandbox.tools;

import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a subclass's data in a file as a marshalled Parcel: header, version, then the data.
 * load() reads it back (a wrong header or a version the subclass refuses leaves the data as it is);
 * save() writes to a temporary file first and renames it over the old one.
 */
public abstract class BackupHelper {
	private final File file;

	public BackupHelper(File file) {
		this.file = file;
	}

	public abstract boolean isHeaderValid(Parcel p);

	public abstract void writeHeader(Parcel p);

	public abstract void writeData(Parcel p);

	public abstract void readData(Parcel p, int version);

	public abstract int getVersion();

	/** Whether data of version pv may still be read by this version cv. */
	public abstract boolean onVersionMismatch(int pv, int cv);

	public abstract void onLoadFailed();

	public void load() {
		if (file == null || !file.isFile()) {
			return;
		}
		Parcel p = Parcel.obtain();
		try {
			byte[] bytes = new byte[(int) file.length()];
			try (FileInputStream in = new FileInputStream(file)) {
				int off = 0;
				int n;
				while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
					off += n;
				}
			}
			p.unmarshall(bytes, 0, bytes.length);
			p.setDataPosition(0);
			if (!isHeaderValid(p)) {
				onLoadFailed();
				return;
			}
			int version = p.readInt();
			if (version != getVersion() && !onVersionMismatch(version, getVersion())) {
				return;
			}
			readData(p, version);
		} catch (Exception e) {
			Logger.error("BackupHelper", "failed to load " + file + ": " + e);
			onLoadFailed();
		} finally {
			p.recycle();
		}
	}

	public void save() {
		if (file == null) {
			return;
		}
		Parcel p = Parcel.obtain();
		File tmp = new File(file.getPath() + ".tmp");
		try {
			writeHeader(p);
			p.writeInt(getVersion());
			writeData(p);
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			try (FileOutputStream out = new FileOutputStream(tmp)) {
				out.write(p.marshall());
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot rename " + tmp);
			}
		} catch (Exception e) {
			Logger.error("BackupHelper", "failed to save " + file + ": " + e);
			tmp.delete();
		} finally {
			p.recycle();
		}
	}
}
