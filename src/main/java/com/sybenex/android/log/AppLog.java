/*
 * Routes app log messages to two sinks through one process-wide instance: the platform logcat, and
 * a LogClient writer that is used only while a particular reader package is installed. Logcat
 * output is gated by an enabled flag and a pause flag through isEnabled. Remote output is gated by
 * canWriteRemote, which checks the pause flag, a stored Context and the installed package, so the
 * two sinks are decided independently. An init method must run before setLogName,
 * registerCallback, unregisterCallback or sendRemoteError, because those use the writer or context
 * directly. A registered LogUriObserver is kept on the instance so that rebuilding the writer
 * re-attaches it.
 */
package com.sybenex.android.log;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLog {

    /**
     * Tag used by the overloads that take no tag, and by the wtf and Throwable variants that omit
     * one.
     */
    private static String defaultTag = "g";

    /**
     * Gates only the logcat output, through isEnabled; the remote branch of each log method never
     * reads it. It is false until init with a flag or setEnabled sets it.
     */
    private boolean enabled;
    /**
     * Name passed to each new LogClient and, through setLogName, to the live writer's authority;
     * it is null after init(Context).
     */
    private String logName;
    /**
     * Blocks both sinks, since isEnabled and canWriteRemote both return false while it is set;
     * init with three arguments clears it.
     */
    private boolean paused;
    /**
     * Assigned only in setupWriter; while it is null, canWriteRemote reports false and the log
     * methods write nothing remotely.
     */
    private Context context;
    /**
     * Replaced on every setupWriter call, and null until an init method or canWriteRemote first
     * builds it.
     */
    private LogClient writer;
    /**
     * Kept so setupWriter can detach it from the old writer and attach it to the new one;
     * unregisterCallback clears it.
     */
    private LogUriObserver observer;

    /**
     * Package-private and empty, so all state starts at Java defaults (both flags false,
     * references null) until an init method runs.
     */
    AppLog() {

    }

    /**
     * The nested class is initialized on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization runs that creation once even if first calls
     * race.
     */
    private static class InstanceHolder {
        private static final AppLog instance = new AppLog();
    }

    /**
     * Every static method below reads and writes this one instance rather than a per-caller
     * object.
     */
    public static AppLog getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isPaused() {
        return getInstance().paused;
    }
    
    // Remote logging needs a context and the log reader app to be installed.
    public static boolean canWriteRemote() {

        // A null context means no init has run, so remote writing is refused before the package
        // manager is touched. The pause check comes first, so a paused logger skips all further
        // work.
        if (isPaused() || getInstance().context == null)
            return false;

        // setupWriter stores the context before it constructs the writer, so a context with no
        // writer means construction did not complete. In that case this retries it with the stored
        // name.
        if (getInstance().writer == null) {
            getInstance().setupWriter(getInstance().context, getInstance().logName);
        }

        // The lookup runs on every remote-capable log call. The writer above is created even when
        // this check then fails.
        if (isLogAppInstalled()) {
            return true;
        }

        return false;
    }

    /**
     * Needs a non-null context, and canWriteRemote checks for one before it calls this.
     */
    private static boolean isLogAppInstalled() {
        // A non-null launch intent is taken as proof that the reader package is present; an
        // installed package with no launchable activity counts as absent.
        Intent intent = getInstance().context.getPackageManager().getLaunchIntentForPackage("com.sybenex.android.readnclog");

        return intent != null;
    }

    /**
     * Both parameters go onto the instance before the writer is built, so canWriteRemote can
     * rebuild from them later.
     */
    private void setupWriter(Context context, String logName) {
        getInstance().context = context;
        getInstance().logName = logName;

        // The old writer is told to drop its observer only when one was registered, so a writer
        // that never had one is left untouched.
        if (writer != null && observer != null) {
            writer.unregisterObserver();
        }
        // The previous writer is discarded here. logName is null when init(Context) was the
        // caller.
        writer = new LogClient(logName, context);
        // A registered callback moves to the new writer, so it keeps receiving and can be
        // unregistered.
        if (observer != null) {
            writer.registerObserver(observer);
        }
    }

    /**
     * Keeps the current enabled and pause flags and overwrites any stored name with null, so
     * logcat stays silent unless setEnabled was called.
     */
    public static void init(Context context) {
        getInstance().setupWriter(context, null);
    }

    /**
     * Full initialization: sets the enabled flag, clears any pause, then rebuilds the writer.
     * Calling it again replaces the writer and moves a registered callback onto the new one.
     */
    public static void init(Context context, String logName, boolean enabled) {

        AppLog.getInstance().enabled = enabled;
        AppLog.getInstance().paused = false;

        getInstance().setupWriter(context, logName);
    }
    
    /**
     * Requires an existing writer, so an init method must run first. It updates both the stored
     * name, which the next rebuilt writer uses, and the live writer's authority.
     */
    public static void setLogName(String logName) {
        getInstance().logName = logName;
        getInstance().writer.setAuthority(logName);
    }
    
    public static String getLogName() {
        return getInstance().logName;
    }

    /**
     * Takes effect on the next log call. While paused, isEnabled and canWriteRemote both return
     * false, but sendRemoteError still writes because it checks neither.
     */
    public static void setPaused(boolean paused) {
        getInstance().paused = paused;
    }

    /**
     * Example: enabled true and paused true yield false, so setPaused(true) silences logcat
     * without losing the enabled setting.
     */
    public static boolean isEnabled() {
        return getInstance().enabled && !isPaused();
    }

    /**
     * Plain alias that forwards to setEnabled.
     */
    @Deprecated
    public static void setEnabledCompat(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Leaves the pause flag alone, so isEnabled stays false while paused even after this sets
     * true.
     */
    public static void setEnabled(boolean enabled) {
        getInstance().enabled = enabled;
    }

    /**
     * Returns the simple class name for a Context, otherwise the object's toString().
     *
     * @param obj the object being described
     * @return String description of the object
     */
    public static String describe(Object obj) {
        // A Context yields only its class's simple name, such as an activity's class name, instead
        // of its default toString. Any other obj must be non-null, since toString is called on it.
        if (obj instanceof Context) {
            return obj.getClass().getSimpleName();
        }

        return obj.toString();
    }

    /**
     * Pattern shared by every typed overload below: logcat gets "Null." for a null value, while
     * the writer gets a per-type default with the level code "v". Example: Boolean.TRUE sends
     * "true" to both sinks; null shows "Null." in logcat and sends "false" remotely.
     */
    public static void logVerbose(String tag, Boolean msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        // Runs even when isEnabled is false, because remote output depends only on pause, context
        // and the installed package.
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "false" : msg.toString() );
    }

    public static void logVerbose(String tag, Byte msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        // Numeric overloads send "0" for null, so the remote side cannot tell a null from a real
        // zero.
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    public static void logVerbose(String tag, Character msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        // A null Character is sent as a one-character string holding the NUL character.
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "\0" : msg.toString() );
    }

    public static void logVerbose(String tag, Double msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    public static void logVerbose(String tag, Float msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    public static void logVerbose(String tag, Integer msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    public static void logVerbose(String tag, Long msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    public static void logVerbose(String tag, Object msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        // A null Object becomes "Null", without the period used for logcat.
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "Null" : msg.toString() );
    }

    public static void logVerbose(String tag, Short msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg.toString() );

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "0" : msg.toString() );
    }

    /**
     * A null String becomes an empty string remotely. A String argument resolves to this overload
     * rather than the Object one, because it is the more specific match.
     */
    public static void logVerbose(String tag, String msg) {
        if (isEnabled())
            Log.v(tag, msg == null ? "Null." : msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", msg == null ? "" : msg);
    }

    /**
     * Overload resolution sends a String to logVerbose(String, String) and any other value to the
     * Object overload, both under the default tag.
     */
    public static void logVerbose(String msg) {
        logVerbose(defaultTag, msg);
    }

    public static void logVerbose(Object msg) {
        logVerbose(defaultTag, msg);
    }

    /**
     * msg is a java.util.Formatter pattern, formatted separately for each sink. Example: ("db",
     * "%d rows in %s", 3, "users") gives "3 rows in users". A null pattern, or a specifier whose
     * argument is missing or of the wrong type, throws from String.format.
     */
    public static void logVerbose(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.v(tag, String.format(msg, args));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "v", String.format(msg, args));
    }

    /**
     * Same scheme as the verbose overloads with level code "d"; each overload below differs only
     * in its null default.
     */
    public static void logDebug(String tag, Boolean msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "false" : msg.toString());
    }

    public static void logDebug(String tag, Byte msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, Character msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "\0" : msg.toString());
    }

    public static void logDebug(String tag, Double msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, Float msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, Integer msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, Long msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, Object msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "Null" : msg.toString());
    }

    public static void logDebug(String tag, Short msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "0" : msg.toString());
    }

    public static void logDebug(String tag, String msg) {
        if (isEnabled())
            Log.d(tag, msg == null ? "Null." : msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", msg == null ? "" : msg);
    }

    public static void logDebug(String msg) {
        logDebug(defaultTag, msg);
    }

    public static void logDebug(Object msg) {
        logDebug(defaultTag, msg);
    }

    public static void logDebug(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.d(tag, String.format(msg, args));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "d", String.format(msg, args));
    }

    /**
     * Same scheme again, with level code "i" for the info overloads.
     */
    public static void logInfo(String tag, Boolean msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "false" : msg.toString());
    }

    public static void logInfo(String tag, Byte msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, Character msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "\0" : msg.toString());
    }

    public static void logInfo(String tag, Double msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, Float msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, Integer msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, Long msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, Object msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "Null" : msg.toString());
    }

    public static void logInfo(String tag, Short msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "0" : msg.toString());
    }

    public static void logInfo(String tag, String msg) {
        if (isEnabled())
            Log.i(tag, msg == null ? "Null." : msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", msg == null ? "" : msg);
    }

    public static void logInfo(String msg) {
        logInfo(defaultTag, msg);
    }

    public static void logInfo(Object msg) {
        logInfo(defaultTag, msg);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.i(tag, String.format(msg, args));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "i", String.format(msg, args));
    }

    /**
     * Same scheme again, with level code "e" for the error overloads.
     */
    public static void logError(String tag, Boolean msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "false" : msg.toString());
    }

    public static void logError(String tag, Byte msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, Character msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "\0" : msg.toString());
    }

    public static void logError(String tag, Double msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, Float msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, Integer msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, Long msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, Object msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "Null" : msg.toString());
    }

    public static void logError(String tag, Short msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "0" : msg.toString());
    }

    public static void logError(String tag, String msg) {
        if (isEnabled())
            Log.e(tag, msg == null ? "Null." : msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg == null ? "" : msg);
    }

    public static void logError(String msg) {
        logError(defaultTag, msg);
    }

    public static void logError(Object msg) {
        logError(defaultTag, msg);
    }

    public static void logError(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.e(tag, String.format(msg, args));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", String.format(msg, args));
    }

    /**
     * Logcat receives the throwable separately and formats it itself. The remote text joins the
     * message and the stack trace string with an underscore, so "load failed" with an IOException
     * becomes "load failed_java.io.IOException: ..." followed by its frames.
     */
    public static void logError(String tag, String msg, Throwable t) {
        if (isEnabled())
            Log.e(tag, msg, t);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", msg + "_" + android.util.Log.getStackTraceString(t));
    }

    /**
     * Remote wtf messages carry a "[thread id] " prefix, while this overload gives logcat the
     * plain text. Example: "stuck" logged from thread id 1 is sent as "[1] stuck". Null values
     * skip the prefix and use the same defaults as the other levels.
     */
    public static void logWtf(Object msg) {
        if (isEnabled())
            Log.wtf(defaultTag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(defaultTag, "wtf", msg == null ? "Null" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }
    
    /**
     * Here both sinks get the thread prefix, unlike the Object overload above.
     */
    public static void logWtf(String msg) {
        if (isEnabled())
            Log.wtf(defaultTag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(defaultTag, "wtf", msg == null ? "" : "[" + Thread.currentThread().getId() + "] " + msg);
    }

    /**
     * The typed wtf overloads prefix the value on both sinks when it is non-null.
     */
    public static void logWtf(String tag, Boolean msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "false" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Byte msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Character msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "\0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Double msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Float msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Integer msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Long msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Object msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "Null" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, Short msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "0" : "[" + Thread.currentThread().getId() + "] " + msg.toString());
    }

    public static void logWtf(String tag, String msg) {
        if (isEnabled())
            Log.wtf(tag, msg == null ? "Null." : "[" + Thread.currentThread().getId() + "] " + msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", msg == null ? "" : "[" + Thread.currentThread().getId() + "] " + msg);
    }

    /**
     * Only the remote copy is prefixed; logcat gets the bare formatted text.
     */
    public static void logWtf(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.wtf(tag, String.format(msg, args));
        
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", "[" + Thread.currentThread().getId() + "] " + String.format(msg, args));
    }

    /**
     * Joins message and stack trace as logError does, and adds the thread prefix to the remote
     * copy only.
     */
    public static void logWtf(String tag, String msg, Throwable t) {
        if (isEnabled())
            Log.wtf(tag, msg, t);
        
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", "[" + Thread.currentThread().getId() + "] " + msg + "_" + android.util.Log.getStackTraceString(t));
    }

    /**
     * printStackTrace writes to standard error before either check, so it runs even when logging
     * is disabled or paused.
     */
    public static void logWtf(Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.wtf(defaultTag, android.util.Log.getStackTraceString(t));
        
        if (canWriteRemote())
            getInstance().writer.writeValue(defaultTag, "wtf", "[" + Thread.currentThread().getId() + "] " + android.util.Log.getStackTraceString(t));
    }

    public static void logWtf(String tag, Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.wtf(tag, android.util.Log.getStackTraceString(t));
        
        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "wtf", "[" + Thread.currentThread().getId() + "] " + android.util.Log.getStackTraceString(t));
    }

    /**
     * Same scheme as the other levels, with level code "w" for the warning overloads.
     */
    public static void logWarn(String tag, Boolean msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "false" : msg.toString());
    }

    public static void logWarn(String tag, Byte msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, Character msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "\0" : msg.toString());
    }

    public static void logWarn(String tag, Double msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, Float msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, Integer msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, Long msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, Object msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "Null" : msg.toString());
    }

    public static void logWarn(String tag, Short msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg.toString());

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "0" : msg.toString());
    }

    public static void logWarn(String tag, String msg) {
        if (isEnabled())
            Log.w(tag, msg == null ? "Null." : msg);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg == null ? "" : msg);
    }

    public static void logWarn(String msg) {
        logWarn(defaultTag, msg);
    }

    public static void logWarn(Object msg) {
        logWarn(defaultTag, msg);
    }

    public static void logWarn(String tag, String msg, Object... args) {
        if (isEnabled())
            Log.w(tag, String.format(msg, args));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", String.format(msg, args));
    }

    /**
     * Same message-plus-stack-trace joining as the error variant, under level code "w".
     */
    public static void logWarn(String tag, String msg, Throwable t) {
        if (isEnabled())
            Log.w(tag, msg, t);

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", msg + "_" + android.util.Log.getStackTraceString(t));
    }

    /**
     * The stack trace goes to standard error unconditionally. Both sinks then get the stack trace
     * string, with no message and no thread prefix.
     */
    public static void logWarn(Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.w(defaultTag, android.util.Log.getStackTraceString(t));

        if (canWriteRemote())
            getInstance().writer.writeValue(defaultTag, "w", android.util.Log.getStackTraceString(t));
    }

    public static void logWarn(String tag, Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.w(tag, android.util.Log.getStackTraceString(t));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "w", android.util.Log.getStackTraceString(t));
    }

    /**
     * Same unconditional stack dump as the warning variant, logged at level "e" under the default
     * tag.
     */
    public static void logError(Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.e(defaultTag, android.util.Log.getStackTraceString(t));

        if (canWriteRemote())
            getInstance().writer.writeValue(defaultTag, "e", android.util.Log.getStackTraceString(t));
    }

    public static void logError(String tag, Throwable t) {
        t.printStackTrace();

        if (isEnabled())
            Log.e(tag, android.util.Log.getStackTraceString(t));

        if (canWriteRemote())
            getInstance().writer.writeValue(tag, "e", android.util.Log.getStackTraceString(t));
    }


    /**
     * Forwards to sendRemoteError, so the enabled and pause flags are not consulted.
     */
    public static void reportError(Object msg) {
        sendRemoteError(msg);
    }

    /**
     * Skips canWriteRemote entirely: there is no pause or context check and no lazy writer
     * creation, so an init method must have run before this is called.
     */
    public static void sendRemoteError(Object msg) {
        if (isLogAppInstalled()) {
            getInstance().writer.writeValue(defaultTag, "e", msg == null ? "Null" : msg.toString());
        }
    }

    /**
     * Same as the overload above, but with a caller-supplied tag.
     */
    public static void sendRemoteError(String tag, Object msg) {
        if (isLogAppInstalled()) {
            getInstance().writer.writeValue(tag, "e", msg == null ? "Null" : msg.toString());
        }
    }

    /**
     * Requires an existing writer. The observer is given a Handler bound to the main looper and is
     * stored on the instance, so a later init re-attaches it to the new writer.
     */
    public static void registerCallback(LogSink logSink) {
        Handler h = new Handler(Looper.getMainLooper());
        getInstance().observer = new LogUriObserver(h, logSink);
        getInstance().writer.registerObserver(getInstance().observer);
    }

    /**
     * Acts on whichever writer is current. A later init call moves the registration to the
     * writer it creates.
     */
    public static void unregisterCallback(LogSink logSink) {
        getInstance().writer.unregisterObserver();
        // Clearing the field stops the next setupWriter call from registering it on a fresh
        // writer.
        getInstance().observer = null;
    }

    /**
     * Instance method reached through getInstance(); it returns null until a writer has been
     * built.
     */
    public LogClient getWriter() {
        return this.writer;
    }

    /**
     * Collects the current thread's stack frames, innermost first, each method name followed by "
     * - ". Example: frames a then b give "trace a - b - ". The entries include this method itself.
     */
    public static void logCallTrace() {
        StringBuilder sb = new StringBuilder();

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                sb.append(stackTraceElements[i].getMethodName() + " - ");
            }
        }

        // Goes through logWtf(String), so the default tag and the "[thread id] " prefix apply on
        // both sinks.
        logWtf( "trace " + sb.toString() );
    }

}
