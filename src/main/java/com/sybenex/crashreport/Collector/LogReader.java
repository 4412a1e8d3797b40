/*
 * Runs logcat as a child process and keeps only the output lines that contain this process's id.
 * Also reads up to a given number of lines from a text file and then deletes that file. Both
 * methods join lines with "\r\n" and return an empty string when nothing was read or the source is
 * missing.
 */
package com.sybenex.crashreport.Collector;

import android.os.Build;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LogReader {
    /**
     * Byte size of the reader buffer for logcat output, and of the chunk used to drain logcat's
     * error stream.
     */
    private static final int BUFFER_SIZE = 8*1024;
    private static final int MAX_LINES = 100;

    /**
     * Builds the command as "logcat", then "-b buffer" when a buffer is given, then params. Output
     * is read until the process closes its stream, so the call blocks for that long.
     */
    public String readLogcat(String[] params, @Nullable String buffer) {
        final Process process;
        String pid;
        List<String> command;
        int tIndex;
        int tValueIndex;
        BufferedReader br = null;
        List<String> commandArgs;
        StringBuilder log = new StringBuilder();

        // A line is kept when its text contains these digits anywhere, not only in the pid column.
        pid = Integer.toString(android.os.Process.myPid());

        command = new ArrayList<String>();
        command.add("logcat");
        if ( buffer != null ) {
            command.add("-b");
            command.add(buffer);
        }
        commandArgs = new ArrayList<String>(Arrays.asList(params));
        tIndex = commandArgs.indexOf("-t");
        if( tIndex>-1 && tIndex < commandArgs.size() ) {
            tValueIndex = tIndex + 1;
            // The parsed value is discarded. The call only makes a non-numeric count throw
            // NumberFormatException, which this method does not catch.
            Integer.parseInt(commandArgs.get(tValueIndex));
            // Below API 8, "-t N" becomes "-d". The value is removed before the flag so tIndex
            // still points at "-t"; for example ["-t","100","-v","time"] becomes
            // ["-v","time","-d"].
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ) {
                commandArgs.remove(tValueIndex);
                commandArgs.remove(tIndex);
                commandArgs.add("-d");
            }
        }
        command.addAll(commandArgs);

        try {
            process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            br = new BufferedReader(new InputStreamReader(process.getInputStream()),BUFFER_SIZE);

            // 에러 스트림을 계속 비워서 logcat 프로세스가 막히지 않도록 한다.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream errorStream = process.getErrorStream();
                        byte [] buf = new byte[BUFFER_SIZE];
                        while( errorStream.read(buf) >= 0);
                    }
                    catch( IOException e ) {}
                }
            }).start();

            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains(pid)) {
                    log.append(line+"\r\n");
                }
            }
        }
        catch(IOException e){
            // On a start or read failure, the lines gathered so far are still returned.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (br != null) {
                    br.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return log.toString();
    }

    /**
     * Returns at most maxReadLines lines. A value of zero or less reads nothing but still deletes
     * the file.
     */
    public String readFileLines(String filePath, int maxReadLines) {
        StringBuilder logoutbuff;
        InputStream is;
        BufferedReader br;

        int nReadLines;
        File of;

        logoutbuff = new StringBuilder();
        nReadLines = 0;
        of = new File(filePath);

        if( of.exists() == false ) {
            return "";
        }

        try {
            {
                is = new FileInputStream(filePath);
                br = new BufferedReader(new InputStreamReader(is));
                String line;
                while( (line = br.readLine()) != null ) {
                    // The limit is checked before counting, so with maxReadLines 2 and a five-line
                    // file exactly two lines are kept.
                    if( nReadLines >= maxReadLines) break;
                    nReadLines++;
                    logoutbuff.append(line+"\r\n");
                }
                br.close();
                is.close();
            }

            // The file is deleted only after both streams closed without an exception. On
            // IOException the file stays and "" is returned.
            of.delete();
        }
        catch( IOException e ) {
            e.printStackTrace();
            return "";
        }

        return logoutbuff.toString();
    }
}
