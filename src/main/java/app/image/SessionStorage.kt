/*
 * Maps each session's on-disk layout under the app's files/sessions root and reads, writes and
 * deletes the files stored there. Path helpers go through buildPath, which joins the root, a
 * session key, a subfolder and suffixes, and can create the needed directories on the way.
 * tryToFreeSpaceForWrite compares the folder size from SdkFolder with the device's free space and
 * deletes one session folder when the limits are exceeded. examineFileSystem is a one-shot check
 * that wipes stored preferences and all session folders when their stored shape no longer matches
 * the expected field lists.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.os.StatFs
import app.api.message.CheckResponse
import app.api.message.InitResponse
import app.event.model.Event
import app.json.FieldDescriptor
import app.json.JsonConvertible
import app.json.JsonParser2
import app.matching.ListMatcher
import app.provider.network.NetworkProvider
import app.provider.session.CurrentSession
import app.recording.masking.VideoSize
import app.frame.capture.VideoRecorder.ChunkEntry
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

object SessionStorage {

    private val TAG = this::class.java.simpleName

    private val SEPARATOR = File.separator
    // sessions root folder
    private val appFilesPath = ContextExtractor.appContext().filesDir.toString()
    private val SESSIONS_ROOT_FOLDER_PATH = "$appFilesPath${SEPARATOR}sessions"

    /** The sessions root folder under the name RecordingUploader reads. */
    @JvmField
    val sessionsPath = SESSIONS_ROOT_FOLDER_PATH

    // /data/data/<package_name>/files/sessions/
    class SdkFolder(folderPath: String) : File(folderPath) {

        companion object {
            /**
             * Cached folder sizes younger than this, 30 000 ms, are returned without walking the
             * tree.
             */
            private val CACHE_TTL = TimeUnit.SECONDS.toMillis(30)

            fun calculateSize(folder: SdkFolder, file: File?): Long {
                return folder.sizeOf(file)
            }
        }

        /**
         * Handle to the latest background run of task; each call to getFolderSize cancels it
         * before doing anything else.
         */
        private var future: Future<*>? = null

        private val task = FolderSizeTask(this)
        /**
         * Each SdkFolder owns its own two-thread pool, so reusing one instance keeps a single pool
         * and a single pending future.
         */
        private val executor = Executors.newFixedThreadPool(2)

        @Suppress("TooGenericExceptionCaught")
        fun getFolderSize(): Long {
            // Any failure reading or parsing the stored FolderSize counts as no cache, which
            // forces the synchronous walk below.
            val cache = try {
                SdkSettings.getObject("FOLDER_SIZE", FolderSize::class.java)
            } catch (e: Exception) {
                null
            }
            // Example: a size stored at t=100 000 ms is still served at t=125 000 ms, since 25 000
            // ms is within CACHE_TTL, but at t=131 000 ms it is recalculated.
            return if (cache != null && (System.currentTimeMillis() - cache.timestamp) <= CACHE_TTL) {
                future?.cancel(true)
                future = null

                // The cached value is returned at once while task is submitted to run in the
                // background for this folder.
                future = executor.submit(task)
                cache.size.also {
                    Logger.d(-1, TAG, "[Fast] SDK folder size loaded from cache: ${LogUtil.formatSize(it)}")
                }
            } else {
                future?.cancel(true)
                future = null

                calculateFolderSize()
            }
        }

        /**
         * Walks the whole tree on the calling thread and stores the result with the current time,
         * which restarts the 30-second cache window.
         */
        fun calculateFolderSize(): Long =
            sizeOf(this@SdkFolder).also {
                SdkSettings.putObject(FolderSize(it), "FOLDER_SIZE")

                Logger.d(-1, TAG, "[Slow] SDK folder size calculated: ${LogUtil.formatSize(it)}")
            }

        /**
         * Adds the length of every regular file under file, directories included recursively. Null
         * or missing input gives 0, and an exception during the walk is logged and returns
         * whatever was summed before it.
         */
        fun sizeOf(file: File?): Long {
            var size = 0L
            if (file != null) {
                try {
                    if (file.exists()) {
                        file.walkTopDown()
                                .filter { it.isFile }
                                .forEach { size += it.length() }
                    }
                } catch (e: Exception) {
                    LogUtil.logException(-1, TAG, e)
                }
            }
            return size
        }
    }

    /**
     * Persisted form of a folder size with the time it was measured, stored under "FOLDER_SIZE".
     */
    data class FolderSize(
            val size: Long,
            val timestamp: Long = System.currentTimeMillis()
    ) : JsonConvertible {

        override fun toJson() = JSONObject().apply {
            put("size", size)
            put("timestamp", timestamp)
        }

        companion object FolderSizeFactory : JsonParser2<FolderSize> {
            /**
             * Expected keys of the stored JSON; examineFileSystem checks the stored preference
             * against this list.
             */
            val fields: List<FieldDescriptor> =
                    listOf(FieldDescriptor("size", false), FieldDescriptor("timestamp", false))

            /**
             * getLong throws JSONException when a key is missing; getFolderSize catches that and
             * falls back to a fresh walk.
             */
            override fun parse(json: JSONObject): FolderSize =
                    FolderSize(
                            json.getLong("size"),
                            json.getLong("timestamp"))
        }
    }

    /**
     * Created on first use by tryToFreeSpaceForWrite and kept afterwards, so the executor and
     * pending future survive between calls.
     */
    private var sdkFolder: SdkFolder? = null

    // /data/data/<package_name>/files/sessions/<session-key>/session/
    @JvmStatic
    fun sessionPath(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ) = buildPath(isFile, isFolder, sessionKey, "session", suffixes)

    // /data/data/<package_name>/files/sessions/<session-key>/session_setting/
    @JvmStatic
    fun sessionSettingPath(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ) = buildPath(isFile, isFolder, sessionKey, "session_setting", suffixes)

    // /data/data/<package_name>/files/sessions/<session-key>/analytics/
    @JvmStatic
    fun analyticsPath(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ) = buildPath(isFile, isFolder, sessionKey, "analytics", suffixes)


    // /data/data/<package_name>/files/sessions/<session-key>/session/analytics/
    fun sessionAnalyticsPath(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ) = buildPath(isFile, isFolder, sessionKey, "session", "analytics", suffixes)

    // /data/data/<package_name>/files/sessions/<session-key>/video_images/
    @JvmStatic
    fun videoImagesPath(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ) = buildPath(isFile, isFolder, sessionKey, "video_images", suffixes)

    /**
     * Builds a path directly under the session key with no fixed subfolder, e.g.
     * root/<key>/<suffix1>/<suffix2>.
     */
    @JvmStatic
    fun pathFromParts(
        isFile: Boolean,
        isFolder: Boolean,
        sessionKey: String,
        vararg suffixes: String
    ): File = buildPath(isFile, isFolder, sessionKey, suffixes)

    @JvmStatic
    fun examineFileSystem() {
        // The check is skipped only when the stored last-known version equals the current one and
        // the checked flag is set in the preferences file opened here.
        val version = PackageNameHolder.sdkVersion()
        val prefs = ContextExtractor.appContext().getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE)

        val consistencyChecked = (version == prefs.getString("LAST_KNOWN_SDK_VERSION", null))
                && prefs.getBoolean("CONSISTENCY_CHECKED", false)

        if (consistencyChecked) {
            Logger.i(9, "Consistency", "SDK files and preferences consistency already checked.")
            return
        }

        // check preferences and session folder consistency
        val preferencesAreConsistent = SdkSettings.matchesList("FOLDER_SIZE", FolderSize.fields) &&
                SdkSettings.matchesList("SDK_VIDEO_SIZE", VideoSize.fields) &&
                SdkSettings.matchesList("SDK_INIT_RESPONSE", InitResponse.parser.fields) &&
                SdkSettings.matchesList(
                        "SDK_ANALYTICS_SETTINGS",
                        CheckResponse.AnalyticsSettings.PARSER.fields) &&
                SdkSettings.matchesList(
                        "SDK_RECORDING_SETTINGS",
                        CheckResponse.RecordingSettings.PARSER.fields) &&
                SdkSettings.matchesList("SDK_OPTIONS", CheckResponse.SdkOptions.PARSER.fields) &&
                SdkSettings.matchesList("SDK_CONSENT", CheckResponse.Consent.PARSER.fields)

        val sessionFolderIsConsistent = if (preferencesAreConsistent) {
            // Only the first entry returned by listFiles is inspected. A missing or empty root
            // counts as consistent.
            val files = File(SESSIONS_ROOT_FOLDER_PATH).listFiles()
            files == null || files.isEmpty() || isConsistent(files[0])
        } else false

        if (preferencesAreConsistent && sessionFolderIsConsistent) {
            Logger.i(9, "Consistency", "SDK files and preferences are consistent.")
            SdkSettings.putBoolean(true, "CONSISTENCY_CHECKED")
        } else {
            // On mismatch, the preferences file opened above is cleared and every entry of the
            // sessions root is deleted. The checked flag is then set in both branches, so the
            // check does not repeat.
            Logger.w(9, "Consistency", "SDK files and preferences are inconsistent -> removing all")
            prefs.edit().clear().apply()
            deleteEach(File(SESSIONS_ROOT_FOLDER_PATH).listFiles()) // clear session dir
            SdkSettings.putBoolean(true, "CONSISTENCY_CHECKED")
        }
    }

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/session/<record-number>/session.txt
     */
    @JvmStatic
    fun sessionTxtFile(isFile: Boolean, sessionKey: String, recordNumber: String) =
            sessionPath(false, isFile, sessionKey, recordNumber, "session.txt")

    /**
     * The first flag makes the chunk folder path end with a separator and makes buildPath create
     * the whole folder. The file name is prefixed with the folder's current entry count, e.g. two
     * existing files give "2_analytics_data".
     */
    fun sessionAnalyticsDataFile(isFile: Boolean, sessionKey: String, chunkIndex: Int) =
            sessionAnalyticsPath(true, isFile, sessionKey, chunkIndex.toString()).let {
                File(it, "${fileCount(it)}_analytics_data")
            }

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/session/<chunk-index>/session.txt
     */
    @JvmStatic
    fun sessionTxtFileFor(isFile: Boolean, sessionKey: String, chunkIndex: Int) =
            sessionTxtFile(isFile, sessionKey, chunkIndex.toString())

    /**
     * Same naming scheme as sessionAnalyticsDataFile, but under <key>/analytics/<chunk> instead of
     * <key>/session/analytics/<chunk>.
     */
    fun analyticsDataFile(isFile: Boolean, sessionKey: String, chunkIndex: Int) =
            analyticsPath(true, isFile, sessionKey, chunkIndex.toString()).let { it ->
                File(it, "${fileCount(it)}_analytics_data")
            }

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/video_images/<chunk-index>/config.txt
     */
    @JvmStatic
    fun configFile(isFile: Boolean, sessionKey: String, chunkIndex: Int) =
            videoImagesPath(false, isFile, sessionKey, chunkIndex.toString(), "config.txt")

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/video_images/<chunk-index>/config_raw.txt
     */
    @JvmStatic
    fun configRawFile(isFile: Boolean, sessionKey: String, chunkIndex: Int) =
            videoImagesPath(false, isFile, sessionKey, chunkIndex.toString(), "config_raw.txt")

    @JvmStatic
    fun sessionInitFile(isFile: Boolean, sessionKey: String) =
            sessionSettingPath(false, isFile, sessionKey, "session_init_info.txt")

    /**
     * Reads file content, or null if the file does not exist or cannot be read.
     */
    @JvmStatic
    fun readFile(fileToRead: File): String? {
        // Missing files and read failures both yield null; callers cannot tell the two apart.
        Logger.i(-1, TAG, "Reading file from path=[${fileToRead.path}")
        var content: String? = null
        try {
            if (fileToRead.exists()) {
                content = fileToRead.readText()
            }
        } catch (e: Exception) {
            LogUtil.logException(-1, TAG, e)
        }
        Logger.d(-1, TAG, "Content read:\n${content ?: "null"}")
        return content
    }

    /**
     * Writes content to the file.
     */
    @JvmStatic
    fun writeFile(content: String, file: File) {
        Logger.i(-1, TAG, "Writing file to path=[${file.path}]")
        Logger.d(-1, TAG, "Content to write:\n$content")
        try {
            // createNewFile throws IOException when the parent folder is missing, so callers build
            // the path with directory creation enabled. Failures are only logged and never reach
            // the caller.
            file.createNewFile()
            file.writeText(content)
        } catch (e: IOException) {
            Logger.e(-1, TAG, "writeContentToFile: ${file.path} FAILED")
        }
    }

    /**
     * Writes file for video-chunk frame to storage.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, quality: Int, file: File) =
            FileOutputStream(file).use {
                // Always encodes as JPEG with the given quality; use closes the stream even when
                // compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
                it.flush()
            }

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/video_images/<chunk-index>/<frame-index>.jpg
     */
    @JvmStatic
    fun frameImageFile(isFile: Boolean, sessionKey: String, chunkKey: Int, frameKey: Int) =
        videoImagesPath(false, isFile, sessionKey, chunkKey.toString(), "${frameKey}.jpg")

    /**
     * @return /data/data/<package_name>/files/sessions/<session-key>/video_images/<record-number>/session_record.mp4
     */
    @JvmStatic
    fun recordingFile(
        isFile: Boolean,
        sessionKey: String,
        recordNumber: String
    ) = videoImagesPath(false, isFile, sessionKey, recordNumber, "session_record.mp4")

    /**
     * Convenience overload that turns the integer chunk key into the record-number folder name.
     */
    fun recordingFileFor(isFile: Boolean, sessionKey: String, chunkKey: Int) =
            recordingFile(isFile, sessionKey, chunkKey.toString())

    @JvmStatic
    fun durationConfigFile(
        file: Boolean,
        sessionKey: String,
        recordNumber: String
    ) = videoImagesPath(false, file, sessionKey, recordNumber, "config_duration.txt")

    fun durationConfigFileFor(isFile: Boolean, sessionKey: String, chunkKey: Int) =
            durationConfigFile(isFile, sessionKey, chunkKey.toString())

    /**
     * Unlike the other helpers, key here is a folder under session_setting, not a chunk under
     * video_images.
     */
    @JvmStatic
    fun recordingInfoFile(isFile: Boolean, sessionKey: String, key: String) =
            sessionSettingPath(false, isFile, sessionKey, key, "session_recording_info.txt")

    /**
     * @return if there is enough free space to write another session
     */
    @JvmStatic
    fun tryToFreeSpaceForWrite(): Boolean {
        // Lazily creates the shared SdkFolder for the sessions root.
        if (sdkFolder == null) {
            sdkFolder = SdkFolder(SESSIONS_ROOT_FOLDER_PATH)
        }
        val folderSize = sdkFolder!!.getFolderSize()
        val availableSpace = availableSpace()

        // folder may take at most 200 MB and at most 20 % of the free space, at least 50 MB must stay free
        var enoughFreeSpace = folderSize <= 200000000.coerceAtMost((availableSpace * 0.2).toInt()) &&
                        availableSpace >= 50000000

        if (!enoughFreeSpace) {
            // Only one session folder is removed per call, and success means a folder was deleted,
            // not that the limits are now met.
            enoughFreeSpace = removeStaleSession()
        }

        Logger.i(-1, TAG, "tryToFreeSpaceForWrite success=[$enoughFreeSpace]")
        return enoughFreeSpace
    }

    @JvmStatic
    fun isWorthHandling(folder: File): Boolean {
        // A folder counts only if it exists and lists at least one entry; a listing error counts
        // as not worth handling.
        return try {
            (folder.exists() && folder.listFiles()?.isNotEmpty() == true)
                    .also {
                        Logger.i(-1, TAG, "Check if folder is worth handling:"
                                + " folder=[${folder.path}] worthHandling=[$it]")
                    }
        } catch (e: Exception) {
            LogUtil.logException(-1, TAG, e)
            false
        }
    }

    private fun availableSpace(): Long {
        val stat = StatFs(appFilesPath)
        // Picks the long-returning StatFs getters from API 18 on and the int ones before it.
        val bytesAvailable =
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) (stat.blockSize.toLong())
            else stat.blockSizeLong
        val bytesFree =
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) (stat.availableBlocks.toLong())
            else stat.availableBlocksLong

        val size = LogUtil.formatSize(bytesAvailable * bytesFree)
        Logger.w(-1, "Memory", "Free memory [$size]")
        // Free bytes are the block size times the number of blocks available to the app.
        return bytesAvailable * bytesFree
    }

    private fun removeStaleSession(): Boolean {
        var removed = false
        try {
            // Takes the first session folder after sorting with ByLastModifiedDate and deletes it
            // unless its name equals the current session key. In that case nothing is deleted and
            // the result stays false.
            File(SESSIONS_ROOT_FOLDER_PATH).listFiles()
                    ?.sortedWith(ByLastModifiedDate())?.firstOrNull()?.let { stalestFile ->
                        if (CurrentSession.instance().sessionKey() != stalestFile.name) {
                            deleteRecursively(stalestFile)
                            removed = true
                        }
                    }
        } catch (e: Exception) {
            // nothing removed
        }
        return removed
    }

    private fun isConsistent(folder: File?): Boolean {
        // Follows <folder>/video_images/<first chunk>/config_raw.txt; if any step is missing, the
        // folder counts as consistent.
        val refFile = folder
                ?.let { File(it, "video_images") }?.listFiles()
                ?.let { it.firstOrNull() }?.let { File(it, "config_raw.txt") }
        return refFile?.let {
            // Unreadable content also counts as consistent; only readable content that fails
            // ListMatcher against ChunkEntry.fields returns false.
            readFile(it)?.let { content -> ListMatcher.matches(content, ChunkEntry.fields) } ?: true
        } ?: true
    }

    internal fun clearFolder(folder: File) {
        // Deletes only the entries that FolderFilter accepts, each with its full content; the
        // folder itself stays.
        deleteEach(folder.listFiles(FolderFilter))
    }

    /**
     * Removes the file or the folder with all its content.
     */
    @JvmStatic
    fun deleteRecursively(file: File) {
        try {
            if (file.exists()) {
                // Kotlin's deleteRecursively removes children before the folder itself; a thrown
                // exception is logged and swallowed.
                file.deleteRecursively()
            }
        } catch (e: Exception) {
            LogUtil.logException(-1, TAG, e)
        }
    }

    @JvmStatic
    fun deleteEach(files: Array<File>?) {
        // A null listing, as returned by listFiles on a missing folder, deletes nothing.
        files?.let {
            try {
                it.forEach { file -> deleteRecursively(file) }
            } catch (e: Exception) {
                LogUtil.logException(-1, TAG, e)
            }
        }
    }

    @JvmStatic
    fun fileExists(file: File): Boolean {
        var exists = false
        try {
            // The log line calls exists() separately from the value that is returned.
            Logger.i(-1, TAG, "Check if file exists: file=[%s (%s)] exists=[%b]".format(file.name, file.path, file.exists()))
            exists = file.exists()
        } catch (e: Exception) {
            LogUtil.logException(-1, TAG, e)
        }
        return exists
    }

    @JvmStatic
    fun writeJson(json: JSONObject, file: File) { writeFile(json.toString(), file) }

    /**
     * Counts entries in the folder, falling back to 0 when the listing is null; the count becomes
     * the analytics file name prefix.
     */
    private fun fileCount(curFolder: File): Any = curFolder.listFiles()?.size ?: 0L

    /**
     * Spreads one level of nesting. A vararg array arriving as a single element is opened, and
     * anything that is not a String is dropped.
     */
    private fun flattenStrings(list: List<Any>): Array<String> {
        val strings = ArrayList<String>()
        list.forEach {
            when (it) {
                is String -> strings.add(it)
                is Array<*> -> it.forEach { part ->
                    if (part is String) strings.add(part)
                }
            }
        }
        return strings.toTypedArray()
    }

    /**
     * Example: sessionPath(false, true, "abc", "3", "session.txt") passes ["abc", "session", ["3",
     * "session.txt"]], which flattens to root/abc/session/3/session.txt.
     */
    @JvmStatic
    fun buildPath(isFile: Boolean, isFolder: Boolean, vararg pathParts: Any): File {
        val paths = pathParts.toList()
        return StringBuilder().let {
            it.append(SESSIONS_ROOT_FOLDER_PATH)
            flattenStrings(paths).forEach { pathPart ->
                it.append(SEPARATOR).append(pathPart)
            }
            // A true first flag marks the whole path as a folder by adding a trailing separator.
            if (isFile) it.append(SEPARATOR)
            return@let it.toString()
        }.also {
            // Directories are created only when the second flag is true; otherwise the File is
            // built without touching disk.
            if (isFolder) {
                ensureDirectory(isFile, it)
            }
        }.let {
            File(it)
        }
    }

    private fun ensureDirectory(isFile: Boolean, pathStringRepresentation: String) {
        try {
            // mkdirs also creates missing parents; a failure is logged, and a later write to the
            // path may then fail.
            with(File(rootKey(isFile, pathStringRepresentation))) {
                if (!exists()) {
                    mkdirs()
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(-1, TAG, e)
        }
    }

    /**
     * When the first flag is false, the last segment is treated as a file name and removed, e.g.
     * ".../3/session.txt" becomes ".../3/"; otherwise the whole path is created as a folder.
     */
    private fun rootKey(isFile: Boolean, pathStringRepresentation: String): String =
            if (!isFile) {
                pathStringRepresentation.substringBeforeLast(SEPARATOR) + SEPARATOR
            } else {
                pathStringRepresentation
            }

    /**
     * Returns null when the file is missing or unreadable, or when the JSON handler throws while
     * converting to desiredClass.
     */
    @JvmStatic
    fun <T> readCachedObject(cacheFile: File, desiredClass: Class<T>) =
            readFile(cacheFile)?.let { cachedContent ->
                Logger.i(
                        -1,
                        "Cache",
                        "Load object from cache: desiredClass=[${desiredClass.simpleName}] filePath=[${cacheFile.path}]")

                Logger.d(-1, "Cache", "Cached object content:\n$cachedContent")
                return@let try {
                    NetworkProvider.jsonConversionHandler.fromJson(cachedContent, desiredClass)
                } catch (e: Exception) {
                    LogUtil.logException(-1, TAG, e)
                    null
                }
            }

    /**
     * Serializes the whole list with the network JSON handler and overwrites the file; write
     * failures are only logged.
     */
    internal fun writeEvents(file: File, events: ArrayList<Event>) {
        Logger.i(-1, "Cache", "Save analytics events to cache: path=[${file.path}]")

        writeFile(
                NetworkProvider.jsonConversionHandler.toJson(events),
                file)
    }

    @JvmStatic
    fun readAnalyticsEvents(folder: File): ArrayList<Event> {
        val eventsFromFolder = ArrayList<Event>()

        Logger.i(-1, "Cache",
                "Load analytics events from folder=[${folder.path}]")

        try {
            // A null listing returns an empty list at once.
            val analyticsDataFiles = folder.listFiles() ?: return eventsFromFolder
            // Each file must hold a JSON array of events. The try wraps the whole loop, so the
            // first file that fails to parse stops it, and only the events read before it are
            // returned.
            analyticsDataFiles.forEach { file ->
                val analyticsDataContent = readFile(file)
                if (analyticsDataContent != null) {
                    eventsFromFolder.addAll(Event.PARSER.parseList(JSONArray(analyticsDataContent)))
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(-1, "Cache", e)
        }

        return eventsFromFolder
    }
}
