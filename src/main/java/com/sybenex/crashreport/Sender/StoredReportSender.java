/*
 * Turns native crash dump files left in a report folder into crash info report files, and uploads
 * the stored report files in that folder on a background thread. changeDumpFileToReportFolder
 * reads each dump as Base64 and fills a collector with the crash time. It writes an info file
 * beside the dump and deletes the dump once that file exists; sampling decides whether the dump
 * contents and context go into the file. SendFolder starts a thread that runs run, which walks the
 * folder and routes each file by extension to an upload URL through SendReport, pausing between
 * files. The two passes share the folder: info files written by the conversion are uploaded later
 * under the crash report URL.
 */
package com.sybenex.crashreport.Sender;

import com.sybenex.crashreport.Collector.NCCRBreadCrumbs;
import com.sybenex.crashreport.Collector.NCCRCollector;
import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Utility.DumpFileUtil;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class StoredReportSender implements Runnable {

    String reportFilePath=null;
    String folderPath = null;
    NCCRCollector collector=null;
    /**
     * Milliseconds that run sleeps after each regular file, since the value goes straight to
     * Thread.sleep.
     */
    int interval = 0;
    /**
     * Passed unchanged to every upload call made by run, so one setting applies to the whole pass.
     */
    boolean deleteAfterSend =false;

    /**
     * Static, so it is shared by all instances and threads. It is set during conversion when a
     * listed file's name equals the name taken from the marker file, and ChangeDumpFileToReport
     * clears it before each conversion.
     */
    static boolean findPreDumpFile = false;

    public StoredReportSender(String folder, NCCRCollector col, int i, boolean deleteAfterSend)
    {
        this.folderPath = folder;
        this.collector = col;
        this.interval = i;
        this.deleteAfterSend = deleteAfterSend;
    }

    /**
     * Clears the static flag first so it reflects only this pass, then converts the folder's
     * dumps; the returned logcat name is not used here.
     */
    public static void ChangeDumpFileToReport(String folderPath, NCCRCollector collector, int delay, boolean deleteAfterSend)
    {
        NCCRLogManager.v("ChangeDumpFileToReport");
        findPreDumpFile = false;
        changeDumpFileToReportFolder(folderPath);
    }

    /**
     * Returns null for a null file or a failed read. An empty file yields an empty string, which
     * the caller treats as a failed read too. Otherwise the result is the whole file as a
     * single-line Base64 string.
     */
    static String ReadBytesFromDump(File dumpFile)
    {
        if( dumpFile == null )
        {
            return null;
        }

        // The whole file is read into one array sized by its length cast to int. readFully throws
        // if the file holds fewer bytes than that, and the catches below turn this into null.
        int size = (int) dumpFile.length();
        byte[] bytes = new byte[size];
        try {
            DataInputStream buf = new DataInputStream(new FileInputStream(dumpFile));
            buf.readFully(bytes);

            buf.close();
        }
        catch (FileNotFoundException e)
        {
            NCCRLogManager.e("FileNotFoundException예외가 발생하였습니다");
            e.printStackTrace();
            return null;
        }
        catch (IOException e)
        {
            NCCRLogManager.e("IOException 예외가 발생하였습니다");
            e.printStackTrace();
            return null;
        }
        catch (Exception e)
        {
            NCCRLogManager.e("ReadBytesFromDump : 처리하지 않은 예외가 발생하였습니다");
            e.printStackTrace();
            return null;
        }

        return DumpFileUtil.EncodeBase64(bytes);
    }


    /**
     * Returns at once; the upload pass runs on a new thread, so network sends and per-file sleeps
     * do not block the caller.
     */
    public static void SendFolder(String path, NCCRCollector col, int delay, boolean deleteAfterSend)
    {
        StoredReportSender sender = new StoredReportSender(path, col, delay, deleteAfterSend);
        Thread sendThread = new Thread(sender);
        sendThread.start();

        return;
    }

    /**
     * Returns null when the folder is missing or empty. Otherwise it returns the name derived from
     * the marker file, which is null if no marker was listed.
     */
    public static String changeDumpFileToReportFolder(String folderPath)
    {
        File folder = new File(folderPath);

        if (folder.exists() == false)
        {
            NCCRLogManager.v("changeDumpFileToReportFolder : " + folderPath + " 폴더가 존재하지 않습니다.");
            return null;
        }

        File[] listArray = folder.listFiles();
        if (listArray == null || listArray.length == 0)
        {
            NCCRLogManager.v("changeDumpFileToReportFolder : " + folderPath + " 에 파일이 존재하지 않습니다.");
            return null;
        }

        // dumpFileName 파일에 저장된 dump파일이름을 이용해서 logcat파일을 찾아내기 위해서 DumpFileName 정보 파일을 먼저 읽어들입니다.
		String dumpFileName = null;
		String logcatFileName = null;

        // Only the first marker found is used because of the break. It is deleted before any dump
        // is converted, so it is read at most once.
        for( File file : listArray )
        {
            if ( file.isFile() )
            {
                String name = file.getName();
                if ( name.contains(".dumpfilename")  )
                {
                    NCCRLogManager.v("changeDumpFileToReportFolder : DumpFilename = " + name);
                    // For example, the marker "abc.dumpfilename" gives dumpFileName "abc".
                    dumpFileName = name.replace(".dumpfilename","");
                    file.delete();
                    NCCRLogManager.v("file deleted = "+ name);

					logcatFileName = name.replace(".dmp",Config.NCCFG_LOGCAT_EXT);
                    break;
                }
            }
        }

        // The array still lists the marker deleted above, but isFile checks the disk again, so the
        // marker is skipped. Info files written in this loop are not in the array and are not
        // revisited.
        for( File file : listArray )
        {
            if (file.isFile())
            {
                String name = file.getName();
                if( name.equals(dumpFileName))
                    findPreDumpFile = true;

                // Any name containing ".dmp" is treated as a dump, not only names that end with
                // it.
                if (name.contains(".dmp") )
                {
                    NCCRLogManager.v("Crash dump 파일을 정보파일로 변환합니다.");
                    NCCRCollector.CRASHDATA_TYPE dataType = NCCRCollector.CRASHDATA_TYPE.DUMP;

                    int rate = NCCrashReporter.GetSamplingRate();
                    if( rate != 100 ) // 값이 같을 경우 무조건 보고.
                    {
                        Random rand = new Random();
                        int num = rand.nextInt(100);
                        // nextInt(100) gives 0 to 99, so num+1 runs from 1 to 100 and a dump stays
                        // DUMP with a probability of rate percent. With rate 30, draws 1 to 30
                        // keep it and 31 to 100 mark it SAMPLED; a rate of 0 or below marks every
                        // dump SAMPLED.
                        if( (num+1) > rate ) {
                            dataType = NCCRCollector.CRASHDATA_TYPE.SAMPLED;
                        }
                    }

                    String baseCrashData = ReadBytesFromDump(file);

                    // A null or empty read leaves the dump on disk untouched, so the next
                    // conversion pass tries it again.
                    if ( baseCrashData != null && baseCrashData.length() != 0 )
                    {
                        NCCRCollector collector = new NCCRCollector();
                        // The crash time comes from the dump's last-modified time, not from the
                        // time of this pass.
                        Date date = new Date(file.lastModified());
                        String finalOcurrenceTime = TimeStampUtil.getISO8601StringForDate(date);
                        collector.SetAppCrashTime(finalOcurrenceTime);

                        // A SAMPLED report still gets an info file with the crash time and extra
                        // data, but without the dump contents, logcat name, breadcrumbs or network
                        // requests.
                        if( dataType != NCCRCollector.CRASHDATA_TYPE.SAMPLED ) {
                            collector.SetCrashData(baseCrashData);

                            String crashlogInfoFileName = name.replace(".dmp",Config.NCCFG_LOGCAT_EXT);
                            collector.SetLogcatFileName(crashlogInfoFileName);

                            NCCRLogManager.v("dumpFileName = " + name);
                            NCCRLogManager.v("logcatFilename = " + crashlogInfoFileName);

                            // An unhandled-exception breadcrumb carrying the dump's time is
                            // recorded before the breadcrumbs are read, so the list attached to
                            // this report includes it.
                            NCCrashReporter.LeaveBreadCrumb("", NCCRBreadCrumbs.BREADCRUMB_TYPE.UN_HANDLED_EXCEPTION, finalOcurrenceTime);
                            collector.SetBreadCrumbs(NCCrashReporter.GetBreadCrumbs(false));

                            // 헤더에 들어가는 Network Log
                            collector.SetNetworkRequests(NCCrashReporter.GetNetworkRequest());
                        }

                        // The file is written into the same folder with the crash dump info
                        // extension, which is what lets run later upload it to the crash report
                        // URL.
                        String crashDumpInfoFileName = folderPath + "/" + NCCrashReporter.GetFileNameFromRandomUUDID(Config.NCCFG_CRASHDUMPINFO_EXT);
                        NCCRLogManager.v("crashDumpInfoFileName = "+ crashDumpInfoFileName);
                        collector.SetExtraData(NCCrashReporter.GetExtraData());
                        collector.CollectCrashInfoToFile(dataType, crashDumpInfoFileName);

                        // crashInfo 경로 파일이 생성 되었다면 dump파일은 지워줍니다.
                        File crashinfoFile = new File(crashDumpInfoFileName);
                        // The dump is removed only when the info file exists afterwards, so a
                        // failed write keeps the dump for a later pass.
                        if ( crashinfoFile.exists())
                        {
                            file.delete();
                            NCCRLogManager.v("file deleted = "+ name);
                        }

                        NCCRLogManager.v("SaveCrashInfo Success : "+ crashDumpInfoFileName);
                    }
                    else
                    {
                        NCCRLogManager.e("Fail to ReadBytesFromDump = "+ name);
                    }
                }
                else
                {
                    NCCRLogManager.v("changeDumpFileToReportFolder : Crash dump 파일이 아니어서 변환하지 않고 스킵합니다. : "+ name);
                }
            }
        }

		// 한꺼번에 파일들을 지워 줍니다.
        for( File file : folder.listFiles() )
        {
            if ( file.isFile() )
            {
                String name = file.getName();
                if ( name.contains(Config.NCCFG_LOGCAT_EXT) )
                {
                    file.delete();
                    NCCRLogManager.v("file deleted = "+ name);
                }
            }
        }

        return logcatFileName;
    }

    /**
     * Chooses the sender by a substring test: any URL containing "https" goes to ReportSender, and
     * every other URL goes to ReportSenderHttp. The log line is written after Send returns.
     */
    public void SendReport( String url, String fullPath, boolean deleteAfterSend)
    {
        if(url.contains("https") ){
            ReportSender.Send(url, fullPath, deleteAfterSend);
            NCCRLogManager.v("ReportSenderHttp with https... url is = "+url+" file is = "+fullPath);
        }
        else {
            ReportSenderHttp.Send(url, fullPath, deleteAfterSend);
            NCCRLogManager.v("ReportSenderHttp with non-https... url is = "+url+" file is = "+fullPath);
        }
    }

    @Override
    public void run() {
        try {
            File folder = new File(this.folderPath);
            if (folder.exists() == false) {
                NCCRLogManager.e("[ StoredReportSender ] no directory. path = " + this.folderPath);
                return;
            }

            File[] listArray = folder.listFiles();

            if ( listArray.length == 0) {
                NCCRLogManager.e("[ StoredReportSender ] no files. path = " + this.folderPath);
                return;
            }

			NCCRLogManager.v("[ StoredReportSender ] total files = "+ listArray.length);

            // Each regular file is matched against the extensions in this order, and only the
            // first matching branch acts, so a name containing two known extensions goes to the
            // earlier branch.
            for (File file : listArray)
            {
                if (file.isFile())
                {
					if (file.getName().contains(Config.NCCFG_GZIP_EXT) ) {
						NCCRLogManager.v("[ StoredReportSender ] gzip file 은 skip 합니다. : " + file.getName());
					}

					if (file.getName().contains(Config.NCCFG_RUNINFO_EXT) ){
                        NCCRLogManager.v("[ StoredReportSender ] App 실행 정보 파일을 전송합니다. : " + file.getName());
                        SendReport(Config.NCCFG_URL_RUNINFO_REPORT, file.getPath(), deleteAfterSend );
                    }
                    else if( file.getName().contains(Config.NCCFG_STACKTRACEINFO_EXT) )
                    {
                        NCCRLogManager.v("[ StoredReportSender ] 예외처리 정보 파일을 전송합니다. : " + file.getName());
                        SendReport(Config.NCCFG_URL_CRASH_REPORT, file.getPath(), deleteAfterSend );
                    }
                    else if( file.getName().contains(Config.NCCFG_CRASHDUMPINFO_EXT) )
                    {
                        NCCRLogManager.v("[ StoredReportSender ] CrashDump 정보 파일을 전송합니다. : " + file.getName());
                        SendReport(Config.NCCFG_URL_CRASH_REPORT, file.getPath(), deleteAfterSend );
                    }
                    else if( file.getName().contains(Config.NCCFG_NET_MONITOR_FILE_EXT) ) {
						// Net monitor files are sent only while monitoring is enabled; otherwise
						// they stay in the folder.
						if (NCCrashReporter.IsEnableNetMonitor()) {
							SendReport(Config.NCCFG_URL_NETMONITOR_REPORT, file.getPath(), deleteAfterSend);
						}
					}
					else if( file.getName().contains(Config.NCCFG_LOGCAT_EXT ) || file.getName().contains(Config.NCCFG_SERVERLOG_EXT ))
					{
						// logcat, serverlog 파일은 보내지 않습니다.
					}
                    else
                    {
                        // Files with no known extension are deleted rather than kept, so only
                        // report types this loop recognizes stay in the folder.
                        NCCRLogManager.e("[StoredReportSender] 정의되지 않은 확장자를 가진 파일이 있습니다. : " + file.getName());
						// 알수 없는 파일은 삭제합니다.
						file.delete();
					}

                    // The pause follows every regular file, including skipped and deleted ones;
                    // with interval 500 and ten files, a pass takes at least five seconds.
                    Thread.sleep(interval);
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, ends the whole pass, and
            // files not yet reached stay for the next one.
            e.printStackTrace();
        }
    }
}
