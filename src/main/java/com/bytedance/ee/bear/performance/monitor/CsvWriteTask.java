/*
 * A Runnable that appends content to csvWriter's log file and prints, rather than throws, any IO
 * failure.
 */
package com.bytedance.ee.bear.performance.monitor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

class CsvWriteTask implements Runnable {
    String content;
    CsvWriter csvWriter;

    @Override
    public void run() {
        try {
            // The true flag opens the file in append mode, so each run adds rows after earlier
            // ones; csvWriter must be set before run.
            FileWriter fw = new FileWriter(csvWriter.logFile.getAbsoluteFile(), true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(content);
            } finally {
                bw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
