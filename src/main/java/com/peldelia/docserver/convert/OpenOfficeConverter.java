package com.peldelia.docserver.convert;

import com.artofsolving.jodconverter.DocumentConverter;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.peldelia.docserver.convert.config.ConvertConfigs;
import com.peldelia.docserver.util.EmpException;
import com.peldelia.docserver.util.Logs;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

public class OpenOfficeConverter implements IConverter {
    /**
     * Shared by all converter instances; assigned only inside startService while holding lock.
     */
    static volatile OpenOfficeConnection connection = null;
    private static Object lock = new Object();

    /* (non-Javadoc)
     * @see com.peldelia.docserver.convert.IConverter#toHtmlFile(java.lang.String, java.lang.String)
     */
    public boolean toHtmlFile(String sourcePath, String destFile)
            throws Throwable {
        // Starts the service lazily on first use; false means no connection could be made.
        if (!checkService()) {
            return false;
        }

        Logs.getLogger().info("进行文档转换:" + sourcePath + " --> " + destFile);

        DocumentConverter converter = new OpenOfficeDocumentConverter(connection);
        converter.convert(new File(sourcePath), new File(destFile));
        Logs.getLogger().info("进行文档转换完成");

        return true;
    }

    /**
     * 启动服务
     * 
     * @param isForceRestart - 是否强制重启, 如果 是, 则 无论如何, 都进行重启服务
     */
    public static boolean startService(boolean isForceRestart) {
        synchronized (lock) {
            // getInt gives 0 for a missing or blank key, so absent or 0 means port 8100.
            int port = ConvertConfigs.getInt("port") == 0 ? 8100 : ConvertConfigs
                    .getInt("port");

            try {
                // Binding briefly probes the port: a BindException means something already listens
                // there.
                ServerSocket s = new ServerSocket(port);
                s.close();
            } catch (BindException e) {
                // Busy is fine: the office listening there is what startService connects to.
            } catch (IOException e) {
                // Any other socket failure aborts, since the port state is unknown.
                throw new EmpException("cnv200", "转换服务端口异常", e);
            }

            // Without a forced restart, an existing connection returns false instead of
            // reconnecting; a busy port with no connection is the office to connect to.
            if (connection != null) {
                if (isForceRestart) {
                    stopService();
                    connection = null;
                } else {
                    Logs.getLogger().info("根据配置处理错误");
                    return false;
                }
            }

            // Connects as a client to the office process on that port; only a connected one is kept.
            OpenOfficeConnection newConnection = new SocketOpenOfficeConnection(port);
            try {
                Logs.getLogger().info("准备启动office转换服务....");
                newConnection.connect();
                connection = newConnection;
                Logs.getLogger().info("office转换服务启动成功!");
            } catch (Exception e) {
                Logs.getLogger().info("office转换服务启动失败!详细信息:" + e);
                return false;
            }

            return true;
        }
    }

    /**
     * 关闭服务
     */
    public static void stopService() {
        Logs.getLogger().info("关闭office转换服务....");

        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }

        Logs.getLogger().info("关闭office转换成功!");
    }

    /**
     * 检查服务
     */
    public static boolean checkService() {
        // Only a null connection triggers a start, never a forced restart.
        if (connection == null) {
            return startService(false);
        }

        return true;
    }
}
