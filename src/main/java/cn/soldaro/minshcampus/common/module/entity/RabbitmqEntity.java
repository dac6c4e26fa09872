/*
 * Connection settings with read-only getters: host, port, vhost, user-name prefix and exchange
 * prefix.
 */
package cn.soldaro.minshcampus.common.module.entity;

/**
 * RabbitMQ 连接信息
 */
public class RabbitmqEntity {

    private String host;
    private int port;
    private String vhost;
    private String userNamePrefix;
    private String exchangePrefix;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getVhost() {
        return vhost;
    }

    public String getUserNamePrefix() {
        return userNamePrefix;
    }

    public String getExchangePrefix() {
        return exchangePrefix;
    }
}
