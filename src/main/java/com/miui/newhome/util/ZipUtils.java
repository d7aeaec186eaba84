/*
 * Unpacks a zip archive into a directory and packs a file or directory tree into a zip archive.
 * unZipFile walks the archive's entries and copies each file entry to a path under the
 * destination, creating directories as it goes. The public zipFile overloads open a
 * ZipOutputStream and hand it to a private recursive zipFile, which adds one entry per file or
 * empty directory with paths relative to the source's parent, and the outer overload closes the
 * stream.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件的压缩与解压缩的 utils 类
 */
public final class ZipUtils {

    /**
     * unZipFile stops and returns false at the first entry whose name contains this sequence;
     * entries already extracted stay on disk.
     */
    private static final String DIRECTORY_LEVEL_UP = "../";
    private static final String ENCODE_UTF_8 = "UTF-8";
    /**
     * 1 MiB copy buffer, allocated once per extracted file entry.
     */
    private static final int BUFF_SIZE = 1048576; // 1Mb
    /**
     * 8 KiB read buffer used for each file added to an archive.
     */
    private static final int BUFFER_LEN = 8192;

    private ZipUtils() {
        // Throwing here blocks instantiation, including through reflection; every member is
        // static.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 解压文件
     *
     * @param zipFilePath 待解压缩的文件路径
     * @param destDirPath 目标文件夹路径
     * @return true 为解压缩成功, false 为解压缩错误
     * @throws IOException if unZipping failed
     */
    public static boolean unZipFile(String zipFilePath, String destDirPath) throws IOException {
        File file = new File(zipFilePath);
        // A missing archive or an empty destination returns false before any directory is created.
        if ((!file.exists()) || TextUtils.isEmpty(destDirPath)) {
            return false;
        }

        FileUtils.createOrExistsDir(new File(destDirPath));

        ZipFile zipFile = null;
        InputStream inputStream = null;

        try {
            zipFile = new ZipFile(file);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.contains(DIRECTORY_LEVEL_UP)) {
                    // Returning from inside the try still runs the finally block, so the archive
                    // is closed.
                    return false;
                }
                inputStream = zipFile.getInputStream(entry);
                // For example, dest "/data/x" and entry "img/a.png" give "/data/x" + separator +
                // "img/a.png".
                String path = destDirPath + File.separator + entry.getName();
                path = new String(path.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);

                File documentFile = new File(path);
                // Directory entries are created here. For file entries only the parent is created,
                // so that FileOutputStream can open the file; an existing file is overwritten.
                if (!documentFile.exists()) {
                    if (entry.isDirectory()) {
                        FileUtils.createOrExistsDir(documentFile);
                    } else {
                        File parentDirectory = documentFile.getParentFile();
                        if (!parentDirectory.exists()) {
                            FileUtils.createOrExistsDir(parentDirectory);
                        }
                    }
                }
                // Directory entries have no content to copy.
                if (entry.isDirectory()) {
                    continue;
                }
                // try-with-resources closes each output file even when copying fails; the loop
                // ends when read returns 0 or less.
                try (OutputStream outputStream = new FileOutputStream(documentFile)) {
                    int len;
                    byte[] buf = new byte[BUFF_SIZE];
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                }
                inputStream.close();
            }
            // true only after every entry has been processed.
            return true;
        } catch (ZipException e) {
            // ZipException and IOException from the loop are logged and the method returns false,
            // but an IOException thrown by close in the finally block still reaches the caller.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return false;
    }


    /**
     * 文件压缩
     *
     * @param srcFiles 待压缩的文件
     * @param zipFile  指定压缩的目的和名字
     * @return true 压缩成功, false 压缩失败
     * @throws IOException if an I/O error has occurred
     */
    public static boolean zipFile(File srcFiles, File zipFile) throws IOException {
        // Same as the three-argument form with a null entry comment.
        return zipFile(srcFiles, zipFile, null);
    }

    /**
     * 文件压缩
     *
     * @param srcFiles 待压缩的文件
     * @param zipFile  指定压缩的目的和名字
     * @param comment  压缩文件的注解
     * @return {@code true}: 压缩成功<br>{@code false}: 压缩失败
     */
    public static boolean zipFile(File srcFiles, File zipFile, String comment) throws IOException {
        if (srcFiles == null || zipFile == null) {
            // Returns false without creating the target when either file is null.
            return false;
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // An empty root path makes the top-level entry name the source's own name, with no
            // leading separator.
            return zipFile(srcFiles, "", zos, comment);
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    /**
     * 文件压缩
     *
     * @param srcFile 待压缩的文件
     * @param rootPath 压缩的根路径
     * @param zos 压缩文件存放对象
     * @param comment    压缩文件的注解
     * @return {@code true}: 压缩成功<br>{@code false}: 压缩失败
     * @throws IOException if an I/O error has occurred
     */
    private static boolean zipFile(File srcFile, String rootPath, ZipOutputStream zos, String comment) throws IOException {
        // Builds the entry path from the parent's path. Example: "" with "docs" gives "docs"; then
        // "docs" with "a.txt" gives "docs" + separator + "a.txt".
        rootPath = rootPath + (TextUtils.isEmpty(rootPath) ? "" : File.separator) + srcFile.getName();
        if (srcFile.isDirectory()) {
            File fileList[] = srcFile.listFiles();
            // A null result from listFiles and an empty directory both take the else branch and
            // are stored as an empty directory entry.
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    // Recurses depth-first, so a directory's files are written under the
                    // directory's path.
                    if (!zipFile(file, rootPath, zos, comment)) {
                        return false;
                    }
                }
            } else {
                // The trailing '/' marks a directory entry, which keeps empty directories in the
                // archive.
                ZipEntry entry = new ZipEntry(rootPath + '/');
                // The same comment is attached to every entry in the archive.
                entry.setComment(comment);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
        } else {
            InputStream input = null;
            try {
                input = new BufferedInputStream(new FileInputStream(srcFile));
                ZipEntry entry = new ZipEntry(rootPath);
                entry.setComment(comment);
                zos.putNextEntry(entry);
                byte buffer[] = new byte[BUFFER_LEN];
                int len;
                while (-1 != (len = input.read(buffer, 0, buffer.length))) {
                    zos.write(buffer, 0, len);
                }
                // Each entry is closed before the next putNextEntry, and the finally block closes
                // the input even if a write throws.
                zos.closeEntry();
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        }
        return true;
    }
}
