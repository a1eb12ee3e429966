package com.sztz.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** A simple SNTP client (RFC 4330): asks one server for the time over UDP port 123. */
public class dddtpClient {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TRANSMIT_OFFSET = 40;
    private static final int RECEIVE_OFFSET = 32;
    private static final int ORIGINATE_OFFSET = 24;
    /** Seconds from 1900-01-01 to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long ntpTime;
    private long ntpTimeReference;
    private long clockOffset;

    /** Sends one request; on an answer keeps the server's time and returns true. */
    public boolean requestTime(String host, int timeout) {
        // try-with-resources closes the socket on every path, including the false return.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1B; // no leap warning, version 3, client mode
            long requestTime = System.currentTimeMillis();
            // The elapsed-time clock measures the round trip, so a wall-clock change during the
            // request does not skew it.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // Blocks for at most timeout ms, or without limit when timeout is 0. A timeout throws,
            // and the method then returns false, leaving the earlier results (0 at first) in
            // place.
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            // Offset ((T2 − T1) + (T3 − T4)) / 2. With T1=1000, T2=1600, T3=1610 and T4=1020 it
            // gives (600 + 590) / 2 = 595 ms ahead of the local clock.
            clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            // Pairs the server time with the elapsed-time tick of the reply, so the current time
            // can later be found as ntpTime plus the ticks elapsed since.
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getNtpTimeReference() {
        return ntpTimeReference;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Converts NTP seconds and 2^-32 fractions to Unix milliseconds: seconds of OFFSET+1 and
        // fraction 0x80000000 give 1000 + 500 = 1500. Times before 1970 come out negative.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        // Scales the milliseconds to a 32-bit fraction of a second: 500 ms gives 0x80000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is random rather than derived; one unit of it is under 60
        // nanoseconds.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
