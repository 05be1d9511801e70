package com.meldelix.chess;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps a UCI engine binary shipped as an app asset. It copies the binary and its extra files into
 * the files directory, marks the binary executable, starts it, and passes each line the engine
 * prints to the registered TimedCommands.
 */
public class UciEngine {
    public static final String TAG = "f32";

    public final String binaryName;
    public final List<String> extraFileNames;

    /**
     * Number of files to install, counting the binary; with two extra files this is 3. Each file
     * gets 1/fileCount of the INSTALL stage of progress.
     */
    public final int fileCount;

    public Process process;
    public BufferedReader stdoutReader;
    public BufferedReader stderrReader;
    public Writer stdinWriter;
    public Thread outputThread;
    public Thread errorThread;

    /**
     * These defaults equal the custom options reported in requestUciOptions (5, 2000, -1). A
     * bookUseMax of -1 means OwnBook is never forced off.
     */
    public int searchDepth = 5;
    public int moveTimeMs = 2000;
    public int bookUseMax = -1;
    /**
     * A concurrent set, so the reader threads can iterate it while callers add or remove
     * listeners.
     */
    public Collection<TimedCommand<?>> listeners;

    /**
     * Shared by every engine instance. It keeps the last 100 output and error lines for crash
     * dumps, and all access locks on debugLog.
     */
    public static Deque<String> debugLog = new ArrayDeque<>(100);

    public static void addToLog(String msg) {
        synchronized (debugLog) {
            debugLog.addLast(msg);
            // Drops the oldest entries, so the log never holds more than 100.
            while (debugLog.size() > 100) {
                debugLog.removeFirst();
            }
        }
    }

    public static void dumpLog() {
        ErrorReporter.getInstance().log("Begin UCI dump");
        // The lock is held while writing, so concurrent addToLog calls cannot change the deque
        // during iteration.
        synchronized (debugLog) {
            for (String entry : debugLog) {
                if (entry != null) {
                    ErrorReporter.getInstance().log(entry);
                }
            }
        }
        ErrorReporter.getInstance().log("End of UCI dump");
    }

    /**
     * Make a uci wrapper around an executable binary file
     *
     * @param binaryName     the base binary file name
     * @param extraFileNames any additional files needed by the binary, installed next to it
     */
    public UciEngine(final String binaryName, final List<String> extraFileNames) {
        this.binaryName = binaryName;
        this.extraFileNames = extraFileNames;
        this.fileCount = (extraFileNames == null ? 0 : extraFileNames.size()) + 1;
        // Adding the same callback twice keeps one entry.
        this.listeners = Collections.newSetFromMap(new ConcurrentHashMap<TimedCommand<?>, Boolean>());
    }

    /**
     * Try to gracefully kill the engine
     */
    public void shutdown() {
        // Sent before the streams are closed, because it needs stdinWriter. No reply is awaited.
        sendSimple("quit", false); // try to get the AI to end normally

        if (outputThread != null) {
            outputThread.interrupt();
            outputThread = null;
        }

        if (errorThread != null) {
            errorThread.interrupt();
            errorThread = null;
        }

        try {
            if (process != null) {
                // Blocks until the engine process exits.
                int code = process.waitFor();
                process = null;

                Log.d(TAG, "UCI process exit value: " + code);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (stdinWriter != null) {
            try {
                stdinWriter.close();
                stdinWriter = null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (stdoutReader != null) {
            try {
                stdoutReader.close();
                stdoutReader = null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        if (stderrReader != null) {
            try {
                stderrReader.close();
                stderrReader = null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // After this, no callback receives engine output.
        listeners.clear();
    }

    public void setOption(UciOption option) {
        // A null option or a null value sends nothing.
        if (option == null || option.getValue() == null) {
            return;
        }
        // Custom options are kept in fields of this wrapper and never sent to the engine. A custom
        // name not listed below, such as "Random Move Period", is ignored.
        if (option.getType().isCustom()) {
            String name = option.getName();
            if ("Search Depth".equals(name)) {
                searchDepth = (int) option.getValue();
            } else if ("Move Time".equals(name)) {
                moveTimeMs = (int) option.getValue();
            } else if ("Book Use Max".equals(name)) {
                bookUseMax = (int) option.getValue();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("setoption name ");
            sb.append(option.getName());
            // Button options carry no value, so only the name is sent, e.g. "setoption name Clear
            // Hash".
            if (option.getType() != OptionType.Button) {
                sb.append(" value ");
                sb.append(option.getValue());
            }
            sendSimple(sb.toString(), false);
        }
    }

    /**
     * Add a TimedCommand to this engine and attach it
     *
     * @param callback the callback to attach on the engine
     */
    public void addListener(final TimedCommand<?> callback) {
        if (callback == null) {
            return;
        }
        // The set ignores a duplicate, but attach still runs again.
        listeners.add(callback);
        callback.attach(this);
    }

    public void removeListener(final TimedCommand<?> callback) {
        if (callback == null) {
            return;
        }
        listeners.remove(callback);
    }

    /**
     * Fails only when chmod writes to stderr. On success it reports raw progress 2.0, the end of
     * the CHMOD stage.
     */
    public final boolean setExecutablePermissions(final Context context, final ProgressListener listener) {
        Log.d(TAG, "Updating " + binaryName + " permissions");

        String binaryPath = this.getInstallPath(context, binaryName);
        // 774 gives owner and group read, write and execute, and gives others read only.
        ShellResult result = runShellCommand("chmod 774 " + binaryPath);
        Log.d(TAG, "shell stdout (chmod): " + result.stdout);
        if (!TextUtils.isEmpty(result.stderr)) {
            Log.e(TAG, "shell stderr: " + result.stderr);
            return false;
        }

        // Lists the install directory for the log only; the result does not affect the return
        // value.
        result = runShellCommand("ls -al " + binaryPath.substring(0, binaryPath.lastIndexOf('/')));
        Log.d(TAG, "shell stdout (ls): " + result.stdout);

        if (listener != null) {
            listener.onProgress(1 + InstallStep.CHMOD.ordinal());
        }
        return true;
    }

    /**
     * i is the file's index among fileCount files, with 0 for the binary. A file already on disk
     * is kept and never overwritten.
     */
    public final boolean installAsset(final Context context, int i, final String assetFile, final ProgressListener listener) {
        final String binaryPath = this.getInstallPath(context, assetFile);
        final File binary = new File(binaryPath);

        if (binary.exists()) {
            Log.d(TAG, assetFile + " already installed");
            if (listener != null) {
                // For example, with i=0 and 3 files this reports 1/3 + 0 ≈ 0.33, a third of the
                // way through the INSTALL stage.
                listener.onProgress((i + 1f) / fileCount + InstallStep.INSTALL.ordinal());
            }
            return true;
        }

        Log.d(TAG, "Installing to " + assetFile);

        InputStream in = null;
        FileOutputStream out = null;
        boolean success = true;

        try {
            in = context.getAssets().open(assetFile);
            // Mode 0 is Context.MODE_PRIVATE. The file lands in getFilesDir(), the same place
            // getInstallPath points to.
            out = context.openFileOutput(assetFile, 0);

            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int read;
            final long fileLength = in.available();
            long bytesSoFar = 0;
            long lastTime = System.currentTimeMillis();
            long nowTime;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                bytesSoFar += read;
                // Progress updates are throttled to one every 16 ms or more.
                if ((listener != null) && fileLength > 0 && (nowTime = System.currentTimeMillis()) - lastTime > 16L) { // only update 1 time per frame or so
                    listener.onProgress(InstallStep.INSTALL.ordinal() + (i + bytesSoFar / (float) fileLength) / fileCount);
                    lastTime = nowTime;
                }
            }

        } catch (Exception e) {
            // An open or copy failure makes the result false once the streams are closed.
            e.printStackTrace();
            success = false;
            binary.delete();
        } finally {
            // close input and output streams
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // This return inside finally makes any close failure return false, even when
                    // the copy succeeded.
                    return false;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return success;
    }

    /**
     * Collected text from a command's two streams. When the command could not run or was
     * interrupted, stdout is null and stderr holds the exception message.
     */
    public static class ShellResult {
        public final String stdout;
        public final String stderr;

        public ShellResult(final String stdout, final String stderr) {
            this.stdout = stdout;
            this.stderr = stderr;
        }
    }

    /**
     * Runtime.exec(String) splits cmd on whitespace and runs it without a shell, so pipes and
     * quotes are not interpreted. All of stdout is read first, then stderr, then the call waits
     * for exit.
     */
    public final ShellResult runShellCommand(String cmd) {
        final Process shell;
        try {
            shell = Runtime.getRuntime().exec(cmd);
            // attach a reader to the process's stdout
            final BufferedReader stdout = new BufferedReader(new InputStreamReader(shell.getInputStream()));
            char[] buffer = new char[4096];
            int read;
            StringBuffer output = new StringBuffer();
            while ((read = stdout.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            stdout.close();

            final BufferedReader stderr = new BufferedReader(new InputStreamReader(shell.getErrorStream()));
            StringBuffer error = new StringBuffer();
            while ((read = stderr.read(buffer)) > 0) {
                error.append(buffer, 0, read);
            }
            stderr.close();
            shell.waitFor();
            return new ShellResult(output.toString(), error.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return new ShellResult(null, e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
            return new ShellResult(null, e.getMessage());
        }

    }

    // absolute path of a file in the app's files directory
    public final String getInstallPath(final Context context, String fileName) {
        String installDir = context.getFilesDir().getAbsolutePath();
        String result = installDir + "/" + fileName;

        // The path is still returned after being logged as bad.
        if (TextUtils.isEmpty(installDir) || installDir.contains("null")) {
            ErrorReporter.getInstance().logException(new IOException("Bad binary install path: " + result));
        }
        return result;
    }

    // install, setup permissions and go run
    public enum InstallStep {
        /**
         * Stages run in this order. Each one reports raw progress from its ordinal up to
         * ordinal+1, so the full run spans 0 to 3.
         */
        INSTALL,
        CHMOD,
        EXEC;

        /**
         * Divisor that maps raw progress 0..3 to 0..1.
         */
        public static int total() {
            return InstallStep.values().length;
        }
    }

    /**
     * The frac passed to the caller's listener is in 0..1 once prepareEngine's wrapper has scaled
     * it.
     */
    public interface ProgressListener {
        void onProgress(float frac);

        void onDone(boolean success);
    }

    /**
     * Run all the steps required to start the binary and start listening for commands from it
     *
     * @param context the instance context
     * @param listener the progress callback
     */
    public void prepareEngine(final Context context, final ProgressListener listener) {
        // Scales raw progress for the caller; for example, 2.0 after chmod becomes 2/3 ≈ 0.67.
        final ProgressListener wrapper = new ProgressListener() {
            @Override
            public void onProgress(float frac) {
                if (listener != null) {
                    listener.onProgress(frac / InstallStep.total());
                }
            }

            @Override
            public void onDone(boolean success) {
                if (listener != null) {
                    listener.onDone(success);
                }
            }
        };

        // Install, chmod and start run off the main thread, and onDone is delivered in
        // onPostExecute. The steps stop at the first failure, which dumps the UCI log and logs an
        // exception.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                if (!installAllAssets(context, wrapper)) {
                    UciEngine.dumpLog();
                    ErrorReporter.getInstance().logException(new RuntimeException("Failed to install engine"));
                    return false;
                }

                if (!setExecutablePermissions(context, wrapper)) {
                    UciEngine.dumpLog();
                    ErrorReporter.getInstance().logException(new RuntimeException("Failed to configure installed engine"));
                    return false;
                }

                if (!startProcess(context, wrapper)) {
                    UciEngine.dumpLog();
                    ErrorReporter.getInstance().logException(new RuntimeException("Failed to start engine"));
                    return false;
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                wrapper.onDone(result);
            }
        }.execute();
    }

    public final boolean installAllAssets(final Context context, final ProgressListener listener) {
        boolean successBinaryInstall = installAsset(context, 0, binaryName, listener);
        if (this.extraFileNames != null) {
            for (int i = 0; i < extraFileNames.size(); i++) {
                // &= still runs every install after a failure, so all files are attempted. The
                // result is false if any one of them failed.
                successBinaryInstall &= installAsset(context, i + 1, extraFileNames.get(i), listener);
            }
        }

        if (listener != null) {
            // Marks the INSTALL stage complete (1.0) whether or not it succeeded.
            listener.onProgress(1 + InstallStep.INSTALL.ordinal());
        }

        return successBinaryInstall;
    }

    public final boolean startProcess(final Context context, final ProgressListener listener) {
        // When already started, this reports the stage as done and never launches a second
        // process.
        if (process != null) {
            if (listener != null) {
                listener.onProgress(1 + InstallStep.EXEC.ordinal());
            }
            return true;
        }

        try {
            Log.d(TAG, "Starting " + binaryName);

            String binaryPath = getInstallPath(context, binaryName);
            // An empty name yields the files directory with a trailing slash. The binary runs from
            // there, next to its extra files.
            File wd = new File(getInstallPath(context, "")); //reassemble the parent dir path
            ProcessBuilder pb = new ProcessBuilder(binaryPath);
            pb.directory(wd);
            process = pb.start();

            stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            stdinWriter = new OutputStreamWriter(process.getOutputStream());

            // Passes each stdout line to every listener and records it in debugLog.
            outputThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stops on interrupt, at end of stream, or when stdoutReader is set to null.
                    while (!Thread.currentThread().isInterrupted() && stdoutReader != null) {
                        try {
                            String stdOut;
                            if ((stdOut = stdoutReader.readLine()) != null) {
                                String msg = String.format("UCI output> %s", stdOut);
                                for (TimedCommand<?> callback : listeners) {
                                    callback.handleLine(stdOut);
                                    Log.v(TAG, msg);
                                }
                                UciEngine.addToLog(msg);
                            } else {
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            outputThread.start();

            // Each stderr line notifies every listener and is sent to the crash log and debugLog.
            errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "UCI Process Error: Started");
                    while (!Thread.currentThread().isInterrupted() && stderrReader != null) {
                        try {
                            String stdErr;
                            if ((stdErr = stderrReader.readLine()) != null) {
                                String msg = String.format("UCI Process Error: %s", stdErr);
                                Log.e(TAG, msg);
                                for (TimedCommand<?> callback : listeners) {
                                    // Any stderr line counts as ProcessRuntimeError, whatever it
                                    // says.
                                    callback.completeWith(null, EngineError.ProcessRuntimeError);
                                }

                                ErrorReporter.getInstance().log(msg);
                                UciEngine.addToLog(msg);
                            } else {
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        Log.e(TAG, "UCI Error thread interrupted");
                    }
                    Log.e(TAG, "UCI Process Error: Finished");
                }
            });
            errorThread.start();
            if (listener != null) {
                listener.onProgress(1 + InstallStep.EXEC.ordinal());
            }
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            UciEngine.dumpLog();
            ErrorReporter.getInstance().logException(ioe);
            return false;
        }
    }

    /**
     * prepareEngine for an EngineInitListener: the progress and the final result are handed on.
     */
    public void startEngine(final Context context, final EngineInitListener listener) {
        prepareEngine(context, listener);
    }

    /**
     * findBestMove for a BestMoveListener: the best move or the error is handed on.
     */
    public void searchPosition(List<String> moves, final long timeMs, final BestMoveListener listener) {
        findBestMove(moves, timeMs, listener);
    }

    /**
     * Calls goSearch to start searching.
     *
     * @param moves    the list of moves to search.
     * @param timeMs   the time limit to use if > 0, search infinitely if negative, or invoke a default search if timeMs is 0.
     * @param callback listens for the best move to return
     * @see #goSearch(long, EngineCallbacks.MoveCallback)
     */
    public void findBestMove(List<String> moves, final long timeMs, final EngineCallbacks.MoveCallback callback) {
        //trap the move callback and pass it off to the setPosition, which will pass it off to the go, which will pass it off to the caller
        final EngineCallbacks.MoveCallback leaf = new EngineCallbacks.MoveCallback() {
            @Override
            public void onMove(String move) {
                Log.d(TAG, "UCI best move found: " + move);
                if (callback != null) {
                    callback.onMove(move);
                }
            }

            @Override
            public void onError(EngineError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };

        // Once setPosition's readiness reply arrives, the search starts. A setPosition error goes
        // straight to the caller.
        final EngineCallbacks.CommandCallback node = new EngineCallbacks.CommandCallback() {
            @Override
            public void onReady() {
                goSearch(timeMs, leaf);
            }

            @Override
            public void onError(EngineError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };

        // moves.size()/2 counts full moves played. For example, with bookUseMax 10 and 21 plies,
        // 10 >= 10 disables the book. Nothing here turns it back on.
        if (bookUseMax >= 0 && moves.size() / 2 >= bookUseMax) {
            Log.d(TAG, "Force disable OwnBook from custom option");
            sendSimple("setoption name OwnBook value false", false);
        }

        this.setPosition(moves, node);
    }

    /**
     * Sends a `go` command to the underlying UCI engine to search for pieces to move. This command
     * does not block as it just lets the engine know that it needs to start its search process.
     *
     * @param timeMs   the time limit to use if > 0, search infinitely if negative, or invoke a default search if timeMs is 0
     * @param callback listens for the best move to return
     */
    public final void goSearch(final long timeMs, final EngineCallbacks.MoveCallback callback) {
        String command;
        // The order of choice is the explicit timeMs, then infinite, then searchDepth, then
        // moveTimeMs, then a bare go.
        if (timeMs > 0L) {
            command = String.format(Locale.US, "go movetime %d", timeMs);
        } else if (timeMs < 0L) {
            command = "go infinite";
        } else if (searchDepth > 0) {
            command = String.format(Locale.US, "go depth %d", searchDepth);
        } else if (moveTimeMs > 0) {
            command = String.format(Locale.US, "go movetime %d", moveTimeMs);
        } else {
            command = "go";
        }

        // Only an explicit time gets a margin, e.g. 1500 becomes 1600. Depth, infinite and default
        // searches pass 0.
        long timeout = Math.max(timeMs, 0L);
        if (timeout > 0L) { //if the search should end in some time give an extra 100 ms before timing out the search
            timeout += 100L;
        }

        //the AI engine will send this when it finishes searching for a move
        sendCommand(command, false, new TimedCommand<String>(timeout) {
            @Override
            public void onLine(String line) {
                // Only bestmove lines complete the search. "bestmove e2e4 ponder e7e5" yields
                // "e2e4".
                if (line.startsWith("bestmove ")) {
                    Log.d(TAG, "UCI search move line: " + line);
                    String[] tokens = line.split(" ");
                    if (tokens.length >= 2 && !TextUtils.isEmpty(tokens[1])) {
                        Log.d(TAG, "best move token: " + tokens[1]);
                        complete(tokens[1]);
                    }
                }
            }

            @Override
            public void onFinished(String result, EngineError error, boolean timedOut) {
                Log.d(TAG, "UCI search move finished, timed out: " + timedOut);
                if (callback != null) {
                    if (error != null) {
                        callback.onError(error);
                    } else if (timedOut) {
                        // Stop is sent before reporting TimedOut, to end the engine's search.
                        sendSimple("stop", false);
                        callback.onError(EngineError.TimedOut);
                    } else {
                        callback.onMove(result);
                    }
                }
            }
        });
    }

    public void requestUciOptions(final EngineCallbacks.OptionsCallback callback) {
        // isready follows uci, and the reply is awaited for up to 2000 ms.
        sendCommand("uci", true, new TimedCommand<List<String>>(2000L) {
            public List<UciOption> options = new ArrayList<>();

            @Override
            public void onLine(String line) {
                super.onLine(line);

                // parse returns null for lines that are not options, and those are skipped.
                UciOption option = UciOption.parse(line);
                if (option != null) {
                    options.add(option);
                }
            }

            @Override
            public void onFinished(List<String> result, EngineError error, boolean timedOut) {
                Log.d(TAG, "UCI get uci options finished, timed out: " + timedOut);
                if (callback == null) {
                    return;
                }

                // On success the four wrapper options are appended after the engine's own options.
                // Their defaults equal the initial searchDepth, moveTimeMs and bookUseMax.
                if (error != null) {
                    callback.onError(error);
                } else if (timedOut) {
                    callback.onError(EngineError.TimedOut);
                } else {
                    // append the custom options handled by this wrapper
                    options.add(UciOption.createSpin("Search Depth", 5, 0, 20));
                    options.add(UciOption.createSpin("Move Time", 2000, 0, 4000));
                    options.add(UciOption.createSpin("Book Use Max", -1, -1, 20));
                    options.add(UciOption.createSpin("Random Move Period", 0, 0, 20));

                    callback.onSuccess(options);
                }
            }
        });
    }

    /**
     * Send a command to the underlying engine, optionally followed by `isready`.
     * <p>
     * Ignored if the engine process has not been started.
     *
     * @param command the message to send to the UCI engine
     */
    public void sendCommand(String command, boolean ensureReady, final TimedCommand<?> callback) {
        // Before startProcess, nothing is sent, and the callback is neither registered nor
        // notified.
        if (stdinWriter == null) {
            return;
        }

        // The callback is registered before writing, so the output thread cannot miss the reply.
        addListener(callback);

        try {
            Log.d(TAG, "UCI Command: " + command);
            stdinWriter.write(command + "\n");
            // A command that already contains isready is not sent a second isready.
            if (ensureReady && !command.contains("isready")) { //protect against recursion
                stdinWriter.write("isready\n"); //send a message so we get back a callback
            }
            stdinWriter.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // On a write failure the callback is unregistered and told ProcessRuntimeError.
            removeListener(callback);
            if (callback != null) {
                callback.completeWith(null, EngineError.ProcessRuntimeError);
            }
        }
    }

    /**
     * Send a command to the AI engine to change the state of its internal board to match the input list of moves. This command
     * simply alerts the AI to the change in state and does not do any searching for moves.
     *
     * @param moves the list of moves to search
     */
    public final void setPosition(List<String> moves, final EngineCallbacks.CommandCallback callback) {
        // Builds e.g. "position startpos moves e2e4 e7e5" and sends it followed by isready. Null
        // or empty moves give plain "position startpos".
        StringBuilder builder = new StringBuilder();
        builder.append("position startpos");

        // Empty move strings are skipped.
        if (moves != null && !moves.isEmpty()) {
            builder.append(" moves");
            for (String move : moves) {
                if (!TextUtils.isEmpty(move)) {
                    builder.append(" ");
                    builder.append(move);
                }
            }
        }

        //the AI engine will ONLY send this if we ask it specifically.  It lets us know that its ready to do real engine work (like move calculations)
        sendCommand(builder.toString(), true, new TimedCommand<Void>(0L) {
            @Override
            public void onFinished(Void result, EngineError error, boolean timedOut) {
                Log.d(TAG, "UCI set board position finished, timed out: " + timedOut);
                if (callback == null) {
                    return;
                }

                if (error != null) {
                    callback.onError(error);
                } else if (timedOut) {
                    callback.onError(EngineError.TimedOut);
                } else {
                    callback.onReady();
                }
            }
        });
    }

    /**
     * Send a message to reset the state of the AI engine
     */
    public void newGame(final EngineCallbacks.CommandCallback callback) {
        sendCommand("ucinewgame", true, new TimedCommand<Void>(2000L) {
            @Override
            public void onFinished(Void result, EngineError error, boolean timedOut) {
                Log.d(TAG, "UCI set new game context finished, timed out: " + timedOut);
                if (callback == null) {
                    return;
                }

                if (error != null) {
                    callback.onError(error);
                } else if (timedOut) {
                    callback.onError(EngineError.TimedOut);
                } else {
                    callback.onReady();
                }
            }
        });
    }

    /**
     * Sends a `stop` command to the underlying UCI engine to cancel any active process, do nothing if idle.
     */
    public void stop(final EngineCallbacks.CommandCallback callback) {
        // Sent without isready.
        sendCommand("stop", false, new TimedCommand<Void>(0L) {
            @Override
            public void onFinished(Void result, EngineError error, boolean timedOut) {
                if (callback == null) {
                    return;
                }

                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onReady();
                }
            }
        });
    }

    /**
     * Send a command to the engine without a response callback.
     */
    public void sendSimple(String command, boolean ensureReady) {
        // The null callback is ignored by addListener, so no reply is tracked.
        sendCommand(command, ensureReady, null);
    }
}
