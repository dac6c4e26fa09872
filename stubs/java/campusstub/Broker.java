/*
 * Stand-in for the campus server's broker setup, which can't be had here: on the real local
 * RabbitMQ it makes the vhost, a broker user <userNamePrefix><name> per app user (same password)
 * and the topic exchange <exchangePrefix>.AlertRecord, then publishes alerts to it. Without a
 * broker it logs and the HTTP side goes on.
 */
package campusstub;

import com.google.gson.JsonObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Broker {
    private Connection conn;
    private Channel channel;
    final String exchange;

    Broker(JsonObject s, List<JsonObject> users) {
        exchange = Data.str(s, "exchangePrefix") + ".AlertRecord";
        String vhost = Data.str(s, "vhost"), prefix = Data.str(s, "userNamePrefix");
        try {
            if (!ctl("-q", "status")) throw new IllegalStateException("rabbitmqctl status failed");
            ctl("add_vhost", vhost);
            for (JsonObject u : users) {
                String name = prefix + Data.str(u, "name"), pw = Data.str(u, "password");
                if (!ctl("add_user", name, pw)) ctl("change_password", name, pw);
                ctl("set_permissions", "-p", vhost, name, ".*", ".*", ".*");
            }
            ConnectionFactory f = new ConnectionFactory();
            f.setHost(Data.str(s, "brokerHost"));
            f.setPort(Data.num(s, "brokerPort", 5672));
            f.setVirtualHost(vhost);
            f.setUsername(prefix + Data.str(users.get(0), "name"));
            f.setPassword(Data.str(users.get(0), "password"));
            conn = f.newConnection();
            channel = conn.createChannel();
            channel.exchangeDeclare(exchange, "topic", true);
        } catch (Exception e) {
            System.err.println("campus stub: no broker, alerts are not published (" + e + ")");
        }
    }

    private static boolean ctl(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("rabbitmqctl"));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start().waitFor() == 0;
    }

    synchronized void publish(String routingKey, JsonObject message) {
        try {
            if (channel != null) channel.basicPublish(exchange, routingKey, null, message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("campus stub: publish failed (" + e + ")");
        }
    }

    void close() {
        try {
            if (conn != null) conn.close();
        } catch (Exception ignored) {
        }
    }
}
