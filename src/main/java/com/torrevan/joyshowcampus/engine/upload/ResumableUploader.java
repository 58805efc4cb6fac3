/*
 * Uploads a local file to a server in 1572864-byte chunks, each sent as its own multipart POST,
 * across three worker threads that can be paused and resumed. For a new upload, startUpload splits
 * the file and gives each thread a contiguous range of chunk indexes; on a resume it instead
 * recounts the uploaded bytes from the saved ranges. It then starts one task per non-empty range.
 * Each task builds the form header, streams one chunk in writeChunk, and handleWriterResult reads
 * the reply and schedules that thread's next chunk until its range ends. Status, counters and
 * ranges all live in the shared UploadFileInfo, which the pause and error paths serialize to disk;
 * listener callbacks are posted through a Handler.
 */
package com.torrevan.joyshowcampus.engine.upload;

import android.os.Handler;

import com.torrevan.joyshowcampus.engine.AppHelper;
import com.torrevan.joyshowcampus.engine.StoragePaths;
import com.torrevan.library.helper.AppContext;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.helper.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumableUploader {
    /**
     * Created with the Looper of the thread that constructs this uploader, so that thread needs a
     * Looper; every callback except onStart is posted here.
     */
    private Handler handler = new Handler();
    /**
     * Number of worker tasks and of per-thread ranges. initThreadInfo, computeUploadedSize and
     * startUpload all index threadInfo from 0 to this count, so a saved threadInfo list must have
     * this many entries.
     */
    private int threadCount = 3;

    /**
     * 构建分块信息的头部信息
     */
    private byte[] buildChunkHeader(int threadId, UploadFileInfo uploadFileInfo) {
        //单个分块的头部
        String boundary = "------androidUploadBinBoundary";
        // Holds every multipart part that comes before the file bytes: one text part per map
        // entry, then the opening of the file part. The caller writes these bytes, then the chunk
        // data, then the closing delimiter.
        StringBuilder headerInfo = new StringBuilder();
        // Fields go out in HashMap iteration order, which is not fixed, so the server cannot rely
        // on their order.
        HashMap<String, String> headerMap = new HashMap<>();

        //header:服务器需要的各名字参数
        headerMap.put("cloudUserGUID", uploadFileInfo.comParams.get("cloudUserGUID"));//用户id
        headerMap.put("notifyUrl", uploadFileInfo.uploadSuccessCallback);//上传成功后的回调地址
        headerMap.put("fileType", uploadFileInfo.fileType);//区分上传文件的类型
        headerMap.put("storageServerGUID", uploadFileInfo.storageServerGUID);//存储服务组
        //计算分块信息
        headerMap.put("resumableType", "application/x-zip-compressed");//上传文件的类型
        headerMap.put("resumableTotalSize", uploadFileInfo.fileSize + "");//文件总大小
        headerMap.put("resumableIdentifier", uploadFileInfo.fileSize + "-" + uploadFileInfo.fileName);//该标识符用来定位切割的文件块，其实是文件大小+文件名
        headerMap.put("resumableFilename", uploadFileInfo.fileName + "");//文件的名字
        headerMap.put("resumableRelativePath", uploadFileInfo.filePath);//文件的相对路径
        // Must stay equal to the 1572864 used in computeTotalChunks, getCurrentChunkSize and
        // writeChunk's seek, or the chunk numbers sent would not match the bytes sent.
        headerMap.put("resumableChunkSize", "1572864");//文件分块的大小
        headerMap.put("resumableTotalChunks", uploadFileInfo.totalChunks + "");//文件分块总个数


        //根据threadId查询具体工作线程中上传文件的分块信息
        int curThreadChunkIndex = uploadFileInfo.threadInfo.get(threadId).get("curThreadChunkIndex");

        //当前分块大小
        headerMap.put("resumableCurrentChunkSize", getCurrentChunkSize(curThreadChunkIndex, uploadFileInfo) + "");

        //分块index起始位置为1
        headerMap.put("resumableChunkNumber", (curThreadChunkIndex + 1) + "");
        //封装表单字段
        for (String key : headerMap.keySet()) {
            // Each field becomes one part: the delimiter, a Content-Disposition naming the field,
            // a blank line, then the value. A null value is written as the text "null".
            headerInfo.append(boundary + "\r\n");
            headerInfo.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
            headerInfo.append("\r\n");
            headerInfo.append(headerMap.get(key) + "\r\n");
        }
        //上传文件内容
        headerInfo.append(boundary + "\r\n");
        // This part's headers end at the blank line that follows, so the raw chunk bytes the
        // caller writes next become its body.
        headerInfo.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + uploadFileInfo.fileName + "\"" + "\r\n");
        headerInfo.append("Content-Type: application/octet-stream" + "\r\n");
        headerInfo.append("\r\n");
        Logger.debug("likang", "headerInfo:" + headerInfo.toString());
        Logger.debug("buildHeaderInfo", "threadIndex:" + threadId + ",resumableTotalSize:" + uploadFileInfo.fileSize +
                ",resumableTotalChunks:" + uploadFileInfo.totalChunks + ",resumableCurrentChunkSize:" + getCurrentChunkSize(curThreadChunkIndex, uploadFileInfo)
                + ",resumableChunkNumber" + (curThreadChunkIndex + 1));
        return headerInfo.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 计算文件可以分多少块儿
     */
    private void computeTotalChunks(UploadFileInfo uploadFileInfo) {
        // This is ceiling division by the chunk size. For 4,000,000 bytes there are 2 full chunks
        // (3,145,728 bytes) and a rest of 854,272, so totalChunks is 3. An empty file gives 0
        // chunks.
        long fileSize = uploadFileInfo.fileSize;

        //获取文件总共可以分多少块儿
        long restSize = fileSize % 1572864L;
        uploadFileInfo.totalChunks = (int) (fileSize / 1572864L);
        if (restSize != 0) {
            uploadFileInfo.totalChunks++;
        }
        Logger.debug("ResumableUploadUtil", "totalChunks:" + uploadFileInfo.totalChunks);
    }

    //初始化多线程信息
    private void initThreadInfo(UploadFileInfo uploadFileInfo) {
        //获取总共分为的分块数
        int totalChunks = uploadFileInfo.totalChunks;
        //平均每个线程上传分块数
        int eachThreadChunkNum = totalChunks / threadCount;
        //余数
        int restChunkNum = totalChunks % threadCount;

        // Splits chunk indexes 0 to totalChunks-1 into threadCount contiguous ranges, and the
        // first restChunkNum threads take one extra chunk. For 7 chunks: each=2 and rest=1, so
        // thread 0 gets 0-2, thread 1 gets 3-4 and thread 2 gets 5-6. For 2 chunks, thread 2 gets
        // eachThreadChunkNum 0 (start 2, end 1), and startUpload never starts it.
        for (int threadId = 0; threadId < threadCount; threadId++) {
            //每个线程需要上传的分块索引index
            HashMap<String, Integer> threadInfo = new HashMap<>();
            //余数大于线程id，给threadId即前restChunkNum个线程做均衡
            if (restChunkNum > threadId) {
                threadInfo.put("eachThreadChunkNum", eachThreadChunkNum + 1);
                threadInfo.put("endThreadChunkIndex", ((threadId * (eachThreadChunkNum + 1)) + eachThreadChunkNum));
                threadInfo.put("curThreadChunkIndex", (threadId * (eachThreadChunkNum + 1)));
                threadInfo.put("startThreadChunkIndex", (threadId * (eachThreadChunkNum + 1)));
            } else {
                threadInfo.put("eachThreadChunkNum", eachThreadChunkNum);
                // Later threads begin after the restChunkNum extra chunks already handed out,
                // hence the + restChunkNum offset on start and end.
                threadInfo.put("endThreadChunkIndex", ((threadId * eachThreadChunkNum) + eachThreadChunkNum - 1) + restChunkNum);
                threadInfo.put("curThreadChunkIndex", (threadId * eachThreadChunkNum) + restChunkNum);
                threadInfo.put("startThreadChunkIndex", (threadId * eachThreadChunkNum) + restChunkNum);
            }
            //threadId
            threadInfo.put("threadId", threadId);
            // Threads are later looked up by list position, so entry i must belong to threadId i
            // and the list must start empty; prepareUpload only runs from the NOTSTART state.
            uploadFileInfo.threadInfo.add(threadInfo);
        }
        Logger.debug("ResumableUploadUtil", "fileInfo.threadInfo:" + uploadFileInfo.threadInfo);
    }

    /**
     * @param threadId 标识线程编号
     */
    private void startThreadUpload(final int threadId, final UploadFileInfo uploadFileInfo) {
        //检查线程池，并开始执行任务，如果线程池被关闭，不再开始任务
        if (null != uploadFileInfo.fixedThreadPool) {
            // Pause, error and success all shut down and null the pool, so a thread that finishes
            // a chunk after any of them stops here instead of scheduling another.
            if (!uploadFileInfo.fixedThreadPool.isShutdown()) {
                // Each task sends exactly one chunk. handleWriterResult calls back into this
                // method for the next one, so the chunks of one range go out strictly in order.
                uploadFileInfo.fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // 准备数据
                            byte[] chunkHeader = buildChunkHeader(threadId, uploadFileInfo);
                            // CRLF ends the file part's body, then "--" + boundary + "--" closes
                            // the whole form.
                            byte[] chunkEnd = "\r\n------androidUploadBinBoundary--\r\n".getBytes(StandardCharsets.UTF_8);

                            //准备连接
                            HttpURLConnection connection = openUploadConnection(uploadFileInfo.remoteUrl);
                            // getOutputStream connects, and the header bytes are sent ahead of any
                            // file data.
                            OutputStream writer = connection.getOutputStream();
                            writer.write(chunkHeader);
                            //准备写文件数据
                            writeChunk(threadId, connection, writer, chunkEnd, uploadFileInfo);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in building, connecting, writing or parsing the reply
                            // moves the whole upload to ERROR, not just this thread.
                            onUploadError(e, uploadFileInfo);
                        }

                    }
                });
            }
        }
    }

    //获得当前分片的大小
    private long getCurrentChunkSize(int curThreadChunkIndex, UploadFileInfo uploadFileInfo) {
        //判断是否整除,restSize 为 0 说明整除
        long restSize = uploadFileInfo.fileSize % 1572864L;

        // Only the final chunk can be short. For 4,000,000 bytes, index 2 (totalChunks-1) gives
        // 854,272 and indexes 0 and 1 give 1572864. When the size divides evenly, the last chunk
        // is full as well.
        long currentChunkSize;
        //                    不能整除                  当前包是最后一包
        if (restSize != 0 && (curThreadChunkIndex) == uploadFileInfo.totalChunks - 1) {
            //最后一包数据的pack_file_size
            currentChunkSize = restSize;

        } else {
            //其他包
            currentChunkSize = 1572864L;
        }
        return currentChunkSize;
    }

    //读取返回信息
    private String readResponse(HttpURLConnection connection) throws IOException {
        //获取返回信息
        StringBuilder responseMsg = new StringBuilder();
        // For an HTTP error status getInputStream throws, so such replies reach onUploadError
        // through the task's catch rather than through the response-code checks.
        BufferedReader reader2 = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                StandardCharsets.UTF_8));
        String line2;
        while ((line2 = reader2.readLine()) != null) {
            // Lines are joined without their line breaks. The text is parsed as JSON only when it
            // answers a thread's last chunk.
            responseMsg.append(line2);
        }
        reader2.close();
        return responseMsg.toString();
    }

    /**
     * 写完后的相关操作，续传任务完成
     */
    private void handleWriterResult(int threadId, HttpURLConnection connection, UploadFileInfo uploadFileInfo) throws IOException, JSONException {
        // The body is read first; getResponseCode afterwards returns the status already received.
        String responseMsg = readResponse(connection);

        Logger.debug("ResumableUploadUtil", "responseMsg:" + responseMsg);
        //判断上传结果
        HashMap<String, Integer> threadInfo = uploadFileInfo.threadInfo.get(threadId);
        int curThreadChunkIndex = threadInfo.get("curThreadChunkIndex");
        int eachThreadChunkNum = threadInfo.get("eachThreadChunkNum");
        int startThreadChunkIndex = threadInfo.get("startThreadChunkIndex");
        int endThreadChunkIndex = threadInfo.get("endThreadChunkIndex");

        //因为分块是从 0 开始计数的
        // 未到末尾分片
        if (curThreadChunkIndex != endThreadChunkIndex) {

            //如果responseCode = 200
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.debug("handle2WriterResult", "handleWriterResult: " +
                        ",threadIndex:" + threadId +
                        " ,CurrentChunkSize:" + getCurrentChunkSize(curThreadChunkIndex, uploadFileInfo) +
                        ",curThreadChunkIndex:" + curThreadChunkIndex +
                        ",eachThreadChunkNum:" + eachThreadChunkNum +
                        ",startThreadChunkIndex:" + startThreadChunkIndex +
                        ",endThreadChunkIndex:" + endThreadChunkIndex +
                        ",totalChunks:" + uploadFileInfo.totalChunks);
                Logger.debug("ResumableUploadUtil", "工作线程:" + threadId + "上传成功,curThreadChunkIndex:" + curThreadChunkIndex);
                //成功后curThreadChunkIndex自增
                if (curThreadChunkIndex < endThreadChunkIndex) {
                    // The index moves forward only after a 200 reply, so the saved index names the
                    // first chunk not yet confirmed, and a resume re-sends that chunk from its
                    // start.
                    threadInfo.put("curThreadChunkIndex", (curThreadChunkIndex += 1));
                }

                //继续上传
                startThreadUpload(threadId, uploadFileInfo);
                Logger.debug("ResumableUploadUtil", "继续上传!!!");
            } else {
                // A non-200 reply on any chunk fails the whole upload; there is no per-chunk
                // retry.
                onUploadError(null, uploadFileInfo);
            }
        }

        //已经到达最后一段末尾
        else {
            //如果responseCode = 200
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                Logger.debug("handle2WriterResult", "handleWriterResult: " +
                        ",threadIndex:" + threadId +
                        " ,CurrentChunkSize:" + getCurrentChunkSize(curThreadChunkIndex, uploadFileInfo) +
                        ",curThreadChunkIndex:" + curThreadChunkIndex +
                        ",eachThreadChunkNum:" + eachThreadChunkNum +
                        ",startThreadChunkIndex:" + startThreadChunkIndex +
                        ",endThreadChunkIndex:" + endThreadChunkIndex +
                        ",totalChunks:" + uploadFileInfo.totalChunks);
                Logger.debug("ResumableUploadUtil", "工作线程:" + threadId + "上传成功最后一段!!!");
                if (curThreadChunkIndex < endThreadChunkIndex) {
                    threadInfo.put("curThreadChunkIndex", (curThreadChunkIndex += 1));
                }
                // Success is reported by whichever thread gets a 200 reply for its final chunk
                // whose body holds a non-empty "data" value; that value becomes fileUrl. A body
                // without a "data" key makes get throw JSONException, which the task's catch turns
                // into an error.
                if (!StringUtils.isEmpty(responseMsg)) {
                    JSONObject retJson = new JSONObject(responseMsg);
                    String retData = String.valueOf(retJson.get("data"));
                    if (!StringUtils.isEmpty(retData)) {
                        onUploadSuccess(uploadFileInfo, retData);
                    }
                }
            } else {
                onUploadError(null, uploadFileInfo);
            }
        }
    }

    /**
     * 打开连接
     */
    private HttpURLConnection openUploadConnection(URL myFileUrl) throws IOException {
        // The declared boundary is "----androidUploadBinBoundary". Body delimiters add the
        // standard leading "--", which gives the "------androidUploadBinBoundary" lines, so the
        // two strings must change together.
        HttpURLConnection connection = (HttpURLConnection) myFileUrl.openConnection();
        //使用 POST 请求
        connection.setRequestMethod("POST");
        //multipart 表单
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----androidUploadBinBoundary");
        //连接超时 30 秒
        connection.setConnectTimeout(30 * 1000);
        connection.setRequestProperty("Connection", "Keep-Alive"); //维持长连接
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * 恢复断点上传时，计算上次传输成功的字节数
     */
    private void computeUploadedSize(UploadFileInfo uploadFileInfo) {
        //总共上传大小
        uploadFileInfo.hasUploadSize = 0;
        uploadFileInfo.lastUploadSize = 0;

        // Rebuilds hasUploadSize from the saved indexes alone. Each thread adds
        // curThreadChunkIndex - startThreadChunkIndex chunks, each sized by getCurrentChunkSize
        // for positions counted from 0. On a 7-chunk file, a thread with start 3 and cur 5 adds 2
        // × 1572864 = 3,145,728 bytes. Bytes of a partly sent chunk are not counted, because that
        // chunk is sent again from its start.
        for (int threadId = 0; threadId < threadCount; threadId++) {
            //每个线程需要上传的分块索引index
            HashMap<String, Integer> threadInfo = uploadFileInfo.threadInfo.get(threadId);
            int curChunkIndex = threadInfo.get("curThreadChunkIndex");
            int startChunkIndex = threadInfo.get("startThreadChunkIndex");
            //遍历已上传过curChunkIndex-startChunkIndex份
            for (int curIndex = 0; curIndex < curChunkIndex - startChunkIndex; curIndex++) {
                uploadFileInfo.hasUploadSize += getCurrentChunkSize(curIndex, uploadFileInfo);
            }
        }
    }

    /**
     * The order matters: initThreadInfo divides totalChunks, so computeTotalChunks must run first.
     */
    private void prepareUpload(UploadFileInfo uploadFileInfo) {
        //1. 将文件按照分块大小进行分配，得到需要上传的文件分块数
        computeTotalChunks(uploadFileInfo);
        //2. 初始化线程信息
        initThreadInfo(uploadFileInfo);
    }

    /**
     * 开始时监听UI更新
     */
    public void setResumableUploadListener(ResumableUploadListener listener, UploadFileInfo uploadFileInfo) {
        // The listener field is transient, so an object read back from the cache has none until it
        // is set again here before startUpload; every callback is skipped while it is null.
        uploadFileInfo.resumableUploadListener = listener;
    }

    /**
     * 开始计时器
     */
    public void startTimer(UploadFileInfo uploadFileInfo) {
        // The timer is transient as well, so a deserialized object gets a new one. An existing one
        // is reused, which keeps its recLen count.
        if (uploadFileInfo.uploadTimerTask == null) {
            uploadFileInfo.uploadTimerTask = new UploadTimerTask(uploadFileInfo);
        }
        uploadFileInfo.uploadTimerTask.start();
    }

    /**
     * 开始上传
     */
    public void startUpload(UploadFileInfo uploadFileInfo) {
        // 准备本次上传
        if (uploadFileInfo.uploadStatus == UploadStatus.NOTSTART) {
            // Only a NOTSTART upload is split. Any other status is treated as a resume from the
            // saved threadInfo.
            prepareUpload(uploadFileInfo);
        } else {
            //从暂停中恢复
            //重新获取上传进度
            computeUploadedSize(uploadFileInfo);
        }

        // Must be set before any task starts, because writeChunk and onUploadError act only while
        // the status is UPLOADING.
        uploadFileInfo.uploadStatus = UploadStatus.UPLOADING;

        //设置fixedThreadPool
        uploadFileInfo.fixedThreadPool = Executors.newFixedThreadPool(threadCount);
        uploadFileInfo.isBecauseDoBackgroundPause = false;
        //开始计时器
        startTimer(uploadFileInfo);
        //开始了
        if (null != uploadFileInfo.resumableUploadListener) {
            // onStart runs directly on the caller's thread, unlike the other callbacks, which are
            // posted to the handler.
            uploadFileInfo.resumableUploadListener.onStart(uploadFileInfo);
        }
        for (int threadIndex = 0; threadIndex < threadCount; threadIndex++) {
            HashMap<String, Integer> threadInfo = uploadFileInfo.threadInfo.get(threadIndex);
            Integer eachThreadChunkNum = threadInfo.get("eachThreadChunkNum");
            Integer curThreadChunkIndex = threadInfo.get("curThreadChunkIndex");
            Integer endThreadChunkIndex = threadInfo.get("endThreadChunkIndex");
            Logger.info("ResumableUploadUtil", "threadId:" + threadInfo.get("threadId") + ",eachThreadChunkNum:" + eachThreadChunkNum +
                    ",curThreadChunkIndex:" + curThreadChunkIndex + "endThreadChunkIndex:" + endThreadChunkIndex);
            // 线程执行任务
            if (eachThreadChunkNum != 0) {
                // Threads whose range holds no chunks are not started.
                startThreadUpload(threadIndex, uploadFileInfo);
            }
        }

    }

    public void stopTimer(UploadFileInfo uploadFileInfo) {
        // This only flags the loop to stop; the timer object stays, so startTimer can restart it.
        if (null != uploadFileInfo.uploadTimerTask) {
            uploadFileInfo.uploadTimerTask.stop();
        }
    }

    /**
     * Being synchronized, together with the status check, means only the first failing thread runs
     * the teardown. Later failures, and failures after a pause or success, return at once.
     */
    public synchronized void onUploadError(final Exception e, final UploadFileInfo uploadFileInfo) {
        //对于这个只能执行一次
        if (uploadFileInfo.uploadStatus != UploadStatus.UPLOADING) {
            return;
        }
        Logger.debug("ResumableUploadUtil", "uploadError");
        //停止上传，释放
        uploadFileInfo.uploadStatus = UploadStatus.ERROR;
        if (null != uploadFileInfo.resumableUploadListener) {
            // e is null when the cause was a non-200 reply rather than an exception.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadFileInfo.resumableUploadListener.onError(e, uploadFileInfo);
                }
            });
        }

        // The state is serialized so the upload can be resumed later from the chunk indexes
        // reached.
        stopTimer(uploadFileInfo);
        //缓存本地文件对象
        cacheFileInfo(uploadFileInfo);
        ExecutorService executorService = uploadFileInfo.fixedThreadPool;
        if (null != executorService) {
            // shutdownNow interrupts the workers. Any still inside writeChunk also stop at their
            // next status check, since the status is no longer UPLOADING.
            executorService.shutdownNow();
            uploadFileInfo.fixedThreadPool = null;
        }
    }

    /**
     * 上传成功
     */
    private void onUploadSuccess(final UploadFileInfo uploadFileInfo, String url) {
        Logger.debug("ResumableUploadUtil", "任务上传成功!!!");
        // The serialized state is deleted because there is nothing left to resume.
        uploadFileInfo.uploadStatus = UploadStatus.SUCCESS;
        //删除本地文件
        deleteCacheFile(uploadFileInfo);
        stopTimer(uploadFileInfo);
        // Holds the "data" value from the reply to the final chunk.
        uploadFileInfo.fileUrl = url;
        if (null != uploadFileInfo.resumableUploadListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadFileInfo.resumableUploadListener.onSuccess(uploadFileInfo);
                }
            });
        }
        //线程池关闭
        if (null != uploadFileInfo.fixedThreadPool) {
            uploadFileInfo.fixedThreadPool.shutdownNow();
            uploadFileInfo.fixedThreadPool = null;
        }
    }

    public void deleteCacheFile(UploadFileInfo uploadFileInfo) {
        //只进行本地信息删除
        if (!StringUtils.isEmpty(uploadFileInfo.cacheUploadFilePath)) {
            // Only the serialized state file is removed; the source file at filePath is left as it
            // is.
            File file = new File(uploadFileInfo.cacheUploadFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void cacheFileInfo(UploadFileInfo uf) {
        String parent;
        // Types "1" and "3" append StoragePaths.videoPath or docPath after the dot; any other type
        // appends nothing. For example, fileType "2" with uploadFileId "7" gives cacheFile() +
        // "/27.".
        if (uf.fileType.equals("1")) {
            parent = StoragePaths.videoPath;
        } else if (uf.fileType.equals("3")) {
            parent = StoragePaths.docPath;
        } else {
            parent = "";
        }
        uf.cacheUploadFilePath = UploadInfoCache.cacheFile() + File.separator + uf.fileType + uf.uploadFileId + "." + parent;
        Logger.debug("cacheUploadFilePath", uf.cacheUploadFilePath);
        // Writes the whole object with Java serialization. The transient timer, pool and listener
        // are skipped, while status, indexes and byte counts are kept for resuming.
        UploadInfoCache.writeObject(uf, uf.cacheUploadFilePath);
    }

    public void pauseUpload(boolean isAutoPause, final UploadFileInfo uploadFileInfo) {
        // Setting PAUSE first makes every worker's writeChunk loop return at its next check. Their
        // chunk indexes stay unchanged, so the interrupted chunks are re-sent on resume.
        uploadFileInfo.uploadStatus = UploadStatus.PAUSE;
        // This is true when writeChunk pauses because the app went to the background.
        uploadFileInfo.isBecauseDoBackgroundPause = isAutoPause;
        stopTimer(uploadFileInfo);
        cacheFileInfo(uploadFileInfo);
        if (null != uploadFileInfo.resumableUploadListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadFileInfo.resumableUploadListener.onPause(uploadFileInfo);
                }
            });
        }
        ExecutorService executorService = uploadFileInfo.fixedThreadPool;
        if (null != executorService) {
            executorService.shutdownNow();
            uploadFileInfo.fixedThreadPool = null;
        }
    }

    /**
     * 子线程中
     * 写文件中
     */
    public void writeChunk(int threadIndex, HttpURLConnection connection, OutputStream writer, byte[] chunkEnd, UploadFileInfo uploadFileInfo) throws IOException, JSONException {
        //当前线程获取文件指定位置
        RandomAccessFile raf =                                       //文件路径
                new RandomAccessFile(new File(uploadFileInfo.filePath), "r");
        try {
            // Reading 4096 bytes at a time matches the chunk size exactly (384 × 4096 = 1572864),
            // so full reads never cross into the next chunk. The short last chunk ends at the end
            // of the file.
            byte[] buffer = new byte[4096];


            //文件总大小
            float totalChunks = uploadFileInfo.fileSize;

            //每个线程需要上传的分块索引index
            HashMap<String, Integer> threadInfo = uploadFileInfo.threadInfo.get(threadIndex);
            // Chunks sit at fixed offsets of index × 1572864, so index 2 starts at byte 3,145,728.
            int curThreadChunkIndex = threadInfo.get("curThreadChunkIndex");
            //跳转位置
            raf.seek(curThreadChunkIndex * 1572864L);

            //读取文件数据并发送
            long onceChunkSize = getCurrentChunkSize(curThreadChunkIndex, uploadFileInfo);
            int len;
            // Counts bytes of this chunk only, while hasUploadSize counts the whole file across
            // all threads.
            long currentAlreadyUpload = 0;


//            获得当前分块已经上传了多少字节
            while (currentAlreadyUpload < onceChunkSize) {
                //先检测app在pause？
                if (AppHelper.isAppInBackground(AppContext.getContext())) {
                    // Every worker checks this before each 4096-byte read, so any worker that sees
                    // the app in the background pauses the whole upload.
                    pauseUpload(true, uploadFileInfo);
                }
                // 还要检测状态是否为上传
                if (uploadFileInfo.uploadStatus != UploadStatus.UPLOADING) {
                    // Returning here skips handleWriterResult, so the chunk index does not
                    // advance; the finally block still closes the file and the connection.
                    return;
                }
                len = raf.read(buffer, 0, 4096);
                writer.write(buffer, 0, len);

                currentAlreadyUpload += len;
                synchronized (uploadFileInfo) {
                    // Guarded by the shared object's monitor because all workers add to the same
                    // counter. The percentage is hasUploadSize / fileSize × 100, so 786,432 of
                    // 4,000,000 bytes gives 19.6608.
                    uploadFileInfo.hasUploadSize += len;

                    //进度信息封装
                    uploadFileInfo.updateProgressText();
                    uploadFileInfo.uploadProgress = ((float) uploadFileInfo.hasUploadSize / totalChunks) * 100;
                }

                Logger.debug("ResumableUploadUtil", "进度：" + uploadFileInfo.uploadProgress + "%,hasUploadSize:" + uploadFileInfo.hasUploadSize + ",filesize:" + totalChunks);

                if (null != uploadFileInfo.resumableUploadListener) {
                    // Posted once per buffer. The status is checked again on the handler's thread,
                    // so no progress is reported after a pause or error that happened in between.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //如果状态是上传中就执行
                            if (uploadFileInfo.uploadStatus == UploadStatus.UPLOADING) {
                                uploadFileInfo.resumableUploadListener.onProgress(uploadFileInfo);
                            }
                        }
                    });
                }
            }
            //                                结束标记
            writer.write(chunkEnd);
            // Closing the stream finishes the request body before the reply is read.
            writer.close();
            handleWriterResult(threadIndex, connection, uploadFileInfo);
        } finally {
            raf.close();
            try {
                // The writer is closed again here so that early returns and exceptions also
                // release it; the nested finally disconnects even if that close throws.
                writer.close();
            } finally {
                connection.disconnect();
            }
        }
    }

    //上传开始，状态的监听器
    public interface ResumableUploadListener {
        /**
         * Called after each buffer written while UPLOADING. Like onError, onSuccess and onPause,
         * it is posted to the handler, while onStart runs on the thread that calls startUpload.
         */
        void onProgress(UploadFileInfo curUploadFileInfo);

        /**
         * e is null when the failure was a non-200 reply.
         */
        void onError(Exception e, UploadFileInfo uploadFileInfo);

        void onStart(UploadFileInfo uploadFileInfo);

        void onSuccess(UploadFileInfo uploadFileInfo);

        void onPause(UploadFileInfo uploadFileInfo);
    }

    //上传的各个状态
    public enum UploadStatus {
        /**
         * writeChunk keeps sending only while the upload is in this state.
         */
        UPLOADING,
        SUCCESS,
        PAUSE,
        /**
         * This is the only state in which startUpload splits the file; every other state resumes
         * from the saved ranges.
         */
        NOTSTART,
        ERROR
    }

}
