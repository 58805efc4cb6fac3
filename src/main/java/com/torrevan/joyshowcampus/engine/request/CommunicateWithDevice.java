package com.torrevan.joyshowcampus.engine.request;

import com.torrevan.library.helper.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends talk-back audio to a classroom device, at the ip and port the server gave for it. Frames
 * are written in order on one background thread over a TCP connection to the device, which opens
 * with one line "userId deviceGUID token type" naming the speaker; after it come the ADTS frames
 * as they are. stopAudio closes the connection.
 */
public class CommunicateWithDevice {
    private static final CommunicateWithDevice INSTANCE = new CommunicateWithDevice();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private String target;

    public static CommunicateWithDevice getInstance() {
        return INSTANCE;
    }

    public void sendAudio(final byte[] frame, final String userId, final String deviceGUID, final String token,
                          final String ip, final int port, final int type) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String to = ip + ":" + port + " " + deviceGUID;
                    if (socket == null || !to.equals(target)) {
                        close();
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(ip, port), 5000);
                        target = to;
                        socket.getOutputStream().write((userId + " " + deviceGUID + " " + token + " " + type + "\n")
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    Logger.error("CommunicateWithDevice", "send to " + ip + ":" + port + " failed: " + e);
                    close();
                }
            }
        });
    }

    public void stopAudio() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        target = null;
    }
}
