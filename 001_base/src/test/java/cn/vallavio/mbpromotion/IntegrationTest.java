package cn.vallavio.mbpromotion;

import cn.vallavio.stubs.server.StandInServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Base of the tests: the whole service on the real MariaDB, Redis and RabbitMQ, with WeChat's API,
 * its login and the upload target answered by the stand-in server on a free loopback port.
 */
@SpringBootTest
public abstract class IntegrationTest {

    protected static final StandInServer STAND_IN = StandInServer.start(0);

    @DynamicPropertySource
    static void standInServer(DynamicPropertyRegistry registry) {
        registry.add("wechat.api-host", STAND_IN::baseUrl);
        registry.add("wechat.domain", STAND_IN::baseUrl);
        registry.add("upc.upload-url", () -> STAND_IN.baseUrl() + "/upload");
    }

    @Autowired
    protected JdbcTemplate jdbc;

    /** A fresh id that no other test uses for stores, users or skus. */
    protected static int newId() {
        return (int) (System.nanoTime() % 1_000_000_000L);
    }
}
