/*
 * Runs an external process and returns its standard output as one string, with a decoded separator
 * appended after each line. The error stream is drained completely before the output stream is
 * read. Any error output turns the call into a DetectionException, so callers see either clean
 * output or an exception.
 */
package app.security.checks;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class CommandRunner {
    // Any output on stderr is raised as a DetectionException; otherwise stdout is returned.
    public static String runCommand(String[] commands) throws IOException, DetectionException {
        Process process = Runtime.getRuntime().exec(commands);
        // The charset name is decoded at run time. An unknown name makes Charset.forName throw
        // before any output is read.
        BufferedReader stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.forName(StringDecryptor.decryptString(new byte[]{}, 133))));
        StringBuilder errorOutput = new StringBuilder();
        while (true) {
            String line = stderrReader.readLine();
            if (line == null) {
                break;
            }
            errorOutput.append(line);
            // The separator follows every error line, including empty ones, so a single blank
            // stderr line still makes the builder non-empty and triggers the exception.
            errorOutput.append(StringDecryptor.decryptString(new byte[]{}, 202));
        }
        if (errorOutput.length() > 0) {
            throw new DetectionException(errorOutput.toString());
        }
        BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decryptString(new byte[]{}, 253))));
        StringBuilder normalOutput = new StringBuilder();
        while (true) {
            String line = stdoutReader.readLine();
            if (line == null) {
                return normalOutput.toString();
            }
            normalOutput.append(line);
            // Empty lines add nothing. For example, the lines "a", "" and "b" produce "a" + sep +
            // "b" + sep.
            if (!line.isEmpty()) {
                normalOutput.append(StringDecoder.decryptString(new byte[]{}, 153));
            }
        }
    }

    /**
     * The whole string becomes the single element of the command array, so exec runs it as the
     * program name with no arguments and does not split it on spaces.
     */
    public static String runDefaultCommand(String rootCommand) throws IOException, DetectionException {
        return runCommand(new String[]{rootCommand});
    }
}
