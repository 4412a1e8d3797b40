/*
 * Stores JSON log records one per line in numbered files inside an "ncmaplog" folder under the
 * app's files directory, with names of the form map_<index>.log_<errorCount>. inputLog appends to
 * the file with the highest index and starts a file with the next index once the current one holds
 * mLogMaxCount lines. Readers walk the files in index order through getSavedFileName and parse
 * them with readLog. increaseFileErrorCount renames a file to bump its error counter, and
 * checkDeleteFileByDate and checkDeleteFileByErrorCount tell callers when a file can go. The
 * singleton from get() builds mFolder in init, so the SDK application context must exist before
 * the first call.
 */
package com.sybenex.android.mop.internal;

import android.text.TextUtils;

import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogSaveHandler {
    private static final String TAG = LogSaveHandler.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in get() never publishes a half-built instance to
     * another thread.
     */
    private static volatile LogSaveHandler mInstance;
    private final String MAP_LOG_FOLDER = "/ncmaplog";
    private final String FILE_NAME_PREFIX = "map_";
    private final String FILE_NAME_POSTFIX = ".log_";
    private final String FILE_REGEX = "^map_\\d+.log_\\d+$";
    private final int DELETE_FILE_ERROR_COUNT = 5;
    private final int DELETE_FILE_DATE = 30;
    /**
     * Thirty days in milliseconds is 30*24*60*60*1000 = 2,592,000,000, which is beyond int range,
     * so the first factor is widened to long before multiplying.
     */
    private final long DELETE_FILE_MDATE = (long) DELETE_FILE_DATE * 24 * 60 * 60 * 1000;
    private File mFolder;
    /**
     * A file with this many lines or more makes getFile start a new file; init sets it to 100.
     */
    private int mLogMaxCount;
    /**
     * Folder byte limit used by checkPolicy; 0, the default, turns the size check off.
     */
    private long mLogLimitSize;

    private final int OVERFLOW_POLICY_BEFORE = 0;
    private final int OVERFLOW_POLICY_AFTER = 1;

    /**
     * Left at the field default 0 (OVERFLOW_POLICY_BEFORE) unless setLogOverflowPolicy is called.
     */
    private int mLogOverflowPolicy;

    private LogSaveHandler() {
        init();
    }

    public static boolean checkInstance() {
        return mInstance != null;
    }

    /**
     * Returns 0 for an empty name or when the file can't be read. LineNumberReader counts line
     * terminators, and inputLog ends every record with newLine, so the result equals the number of
     * records.
     */
    private int countLineNumber(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }

        LineNumberReader lnr = null;
        File file = getFileByFileName(fileName);
        int lineCount = 0;
        try {
            lnr = new LineNumberReader(new FileReader(file));
            // Skipping to the end makes the reader consume the whole file so getLineNumber covers
            // every line.
            lnr.skip(Long.MAX_VALUE);
            lineCount = lnr.getLineNumber();
        } catch (FileNotFoundException fe) {
            LogUtils.e(TAG, "FileNotFoundException Occurred:%s", fe.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception Occurred:%s", e.getMessage());
        } finally {
            if (lnr != null) {
                try {
                    lnr.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "Exception Occurred:%s", e.getMessage());
                }
            }
        }

        return lineCount;
    }

    /**
     * Sums the sizes of every entry in the folder, including names that don't match FILE_REGEX;
     * returns 0 when the folder can't be listed.
     */
    private long folderMemoryCheck() {
        File[] files = mFolder.listFiles();
        long total = 0;
        if (files == null)
            return 0;
        for (File f : files) {
            total += f.length();
        }

        return total;
    }

    public static LogSaveHandler get() {
        if (mInstance == null) {
            synchronized (LogSaveHandler.class) {
                if (mInstance == null) {
                    mInstance = new LogSaveHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns a File that may not exist yet; the FileWriter in inputLog creates it. For example,
     * if the newest file is map_3.log_2 with 100 lines and the limit is 100, the result is
     * map_4.log_0.
     */
    private File getFile() {
        File file;
        String lastFileName = null;
        List<String> fileNameList = getFileNameList();
        if (fileNameList == null || fileNameList.size() < 1) {
            lastFileName = getNewFileName(lastFileName);
        } else {
            int lineCount;
            lastFileName = fileNameList.get(fileNameList.size() - 1);
            lineCount = countLineNumber(lastFileName);
            LogUtils.d(TAG, "lineCount : %s, mLogMaxCount : %s", lineCount, mLogMaxCount);
            if (lineCount >= mLogMaxCount) {
                lastFileName = getNewFileName(lastFileName);
            }
        }
        file = getFileByFileName(lastFileName);

        return file;
    }

    private File getFileByFileName(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;

        return new File(mFolder, fileName);
    }

    /**
     * Parses the text after ".log_", whose length is the 5 added here, so map_3.log_2 yields 2.
     */
    private int getFileErrorCount(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return 0;

        return Integer.parseInt(fileName.substring(fileName.indexOf(FILE_NAME_POSTFIX) + 5));
    }

    /**
     * Parses the digits between "map_" and ".log_", so map_12.log_0 yields 12.
     */
    private int getFileIndex(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return 0;

        return Integer.parseInt(fileName.substring(FILE_NAME_PREFIX.length(), fileName.indexOf(FILE_NAME_POSTFIX)));
    }

    /**
     * Returns null, not an empty list, when no file matches.
     */
    private List<String> getFileNameList() {
        List<String> fileNameList = null;
        File[] files = mFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.matches(FILE_REGEX);
            }
        });
        if (files != null && files.length > 0) {
            fileNameList = new ArrayList<>();

            for (File file : files) {
                fileNameList.add(file.getName());
            }
        }

        if (fileNameList != null && fileNameList.size() > 1) {
            // Sorts by numeric index so map_10 comes after map_9, which plain string order would
            // reverse.
            Collections.sort(fileNameList, new Comparator<String>() {
                @Override
                public int compare(String fileName1, String fileName2) {
                    return Integer.valueOf(getFileIndex(fileName1)).compareTo(getFileIndex(fileName2));
                }
            });
        }

        return fileNameList;
    }

    /**
     * With no previous name the result is map_0.log_0; otherwise the index is one above the last
     * one and the error count starts at 0.
     */
    private String getNewFileName(String lastFileName) {
        int index = 0;
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(lastFileName)) {
            index = (getFileIndex(lastFileName) + 1);
        }

        return sb.append(FILE_NAME_PREFIX).append(index).append(FILE_NAME_POSTFIX).append(0).toString();
    }

    private void init() {
        String filesPath = NcPlatformSdk.getApplicationContext().getFilesDir().getAbsolutePath().concat(MAP_LOG_FOLDER);
        mFolder = new File(filesPath);
        // Creates the folder if missing; the result isn't checked, and later listFiles calls
        // return null when the folder is absent.
        mFolder.mkdir();
        mLogMaxCount = 100;

    }

    public boolean checkDeleteFileByDate(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;

        File file = getFileByFileName(fileName);
        // Age in milliseconds since the last write, used only for the debug log.
        long now = System.currentTimeMillis() - file.lastModified();
        LogUtils.d(TAG, "now : %s, mdate : %s", now, DELETE_FILE_MDATE);
        if ((System.currentTimeMillis() - file.lastModified()) >= DELETE_FILE_MDATE)
            return true;

        return false;
    }

    public boolean checkDeleteFileByErrorCount(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;

        return getFileErrorCount(fileName) >= DELETE_FILE_ERROR_COUNT;
    }

    /**
     * lineSize is added to the current folder size before comparing. With a 1 MB limit (1,048,576
     * bytes), a 1,048,000-byte folder and lineSize 600 reach the limit. Under
     * OVERFLOW_POLICY_BEFORE the lowest-index file is deleted and true is returned; under
     * OVERFLOW_POLICY_AFTER false tells the caller not to write. Only one file is removed per
     * call.
     */
    public boolean checkPolicy(int lineSize) {
        LogUtils.d(TAG, ">>>>>>>>>>folder : %s", folderMemoryCheck());
        LogUtils.d(TAG, "logLimitSize : %s, logOverflowPolicy : %s, logMaxCount : %s", mLogLimitSize, mLogOverflowPolicy, mLogMaxCount);
        List<String> fileNameList = getFileNameList();
        if (mLogLimitSize != 0
                && mLogLimitSize <= folderMemoryCheck() + lineSize) {
            if (mLogOverflowPolicy == OVERFLOW_POLICY_BEFORE) {
                deleteSavedFile(fileNameList.remove(0));
            } else if (mLogOverflowPolicy == OVERFLOW_POLICY_AFTER) {
                return false;
            }
        }

        return true;
    }

    public void deleteSavedFile(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return;

        File file = getFileByFileName(fileName);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Works as a cursor over files in index order: an empty or unknown seqKey gives the first
     * file, the last file gives null, and any other name gives the next one. With [map_0.log_0,
     * map_1.log_0], map_0.log_0 gives map_1.log_0. seqKey must match the current full name, error
     * count included.
     */
    public String getSavedFileName(String seqKey) {
        List<String> fileNameList = getFileNameList();
        int beforeIndex = -1;

        if (fileNameList == null || fileNameList.size() < 1)
            return null;

        if (TextUtils.isEmpty(seqKey)) {
            return fileNameList.get(0);
        }

        beforeIndex = fileNameList.indexOf(seqKey);
        LogUtils.d(TAG, "beforeIndex : %s", beforeIndex);
        if (beforeIndex == -1) {
            return fileNameList.get(0);
        } else if (fileNameList.size() <= beforeIndex + 1) {
            return null;
        } else {
            return fileNameList.get(beforeIndex + 1);
        }
    }

    /**
     * Example: map_2.log_4 becomes map_2.log_5. The new name is returned whether or not the rename
     * succeeded, and callers should use it as the next seqKey for getSavedFileName.
     */
    public String increaseFileErrorCount(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        int cnt = getFileErrorCount(fileName) + 1;
        String newFileName = fileName.substring(0, fileName.indexOf(FILE_NAME_POSTFIX) + 5) + cnt;
        File f1 = new File(mFolder, fileName);
        File f2 = new File(mFolder, newFileName);
        boolean isSuccsssRename = f1.renameTo(f2);
        if (isSuccsssRename) {
            f1.delete();
        }

        return f2.getName();
    }

    /**
     * Appends msg.toString() and a line break to the file chosen by getFile. It returns false when
     * the write fails and does not itself enforce checkPolicy.
     */
    public boolean inputLog(NcJSONObject msg) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        File file = getFile();
        if (file == null)
            return false;

        try {
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(msg.toString());
            bw.newLine();
            bw.flush();
            return true;
        } catch (Exception e) {
            LogUtils.d(TAG, "InputLog Exception:%s", e.getMessage());
            return false;
        } finally {
            try {
                if (fw != null)
                    fw.close();
            } catch (Exception e) {
                LogUtils.d(TAG, "fw Exception:%s", e.getMessage());
            }

            try {
                if (bw != null)
                    bw.close();
            } catch (Exception e) {
                LogUtils.d(TAG, "bw Exception:%s", e.getMessage());
            }

        }
    }

    /**
     * Parses each line as one NcJSONObject. The array is built only after every line parses, so an
     * empty file or any failure returns null.
     */
    public NcJSONObject[] readLog(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;

        FileReader fr = null;
        BufferedReader br = null;
        NcJSONObject[] jObj = null;
        File file = getFileByFileName(fileName);
        if (file != null) {
            LogUtils.d(TAG, "readLog file:%s", file.getName());
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String line = null;
                List<NcJSONObject> list = new ArrayList<>();
                while ((line = br.readLine()) != null) {
                    list.add(new NcJSONObject(line));
                }

                if (list.size() > 0) {
                    jObj = list.toArray(new NcJSONObject[0]);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "ReadLog Exception:%s", e.getMessage());
            } finally {
                try {
                    if (fr != null)
                        fr.close();
                } catch (Exception e) {
                    LogUtils.d(TAG, "fr Exception:%s", e.getMessage());
                }

                try {
                    if (br != null)
                        br.close();
                } catch (Exception e) {
                    LogUtils.d(TAG, "br Exception:%s", e.getMessage());
                }
            }
        }

        return jObj;
    }

    public void setLogLimitSize(int logLimitSizeMB) {
        // Converts megabytes to bytes, e.g. 2 becomes 2,097,152.
        mLogLimitSize = logLimitSizeMB * 1024 * 1024;
    }

    public void setLogMaxCount(int logMaxCount) {
        mLogMaxCount = logMaxCount;
    }

    /**
     * 0 deletes the oldest file and 1 refuses new writes; checkPolicy treats any other value as
     * always allowed.
     */
    public void setLogOverflowPolicy(int overflowPolicy) {
        mLogOverflowPolicy = overflowPolicy;
    }
}
