package cn.vallavio.mbpromotion;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.service.IFrontUserDAO;
import cn.vallavio.stubs.server.StandInServer;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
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

    private static final AtomicInteger IDS = new AtomicInteger(ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000));

    /** A fresh id that no other test uses for stores, users or skus. */
    protected static int newId() {
        return IDS.incrementAndGet();
    }

    /** A store of the store service stand-in, with or without a wallet (a secondary merchant account). */
    protected int newStore(boolean withWallet) {
        int storeId = newId();
        jdbc.update("insert into stub_store (store_id, store_name, status) values (?, ?, 8)", storeId, "store" + storeId);
        if (withWallet) {
            jdbc.update("insert into stub_store_wallet (store_id, sub_mch_id) values (?, ?)", storeId, "mch" + storeId);
        }
        return storeId;
    }

    protected StoreAccountVo account(int storeId) {
        StoreAccountVo account = new StoreAccountVo();
        account.setStoreId(storeId);
        account.setAccountId(newId());
        account.setEmployeeId(newId());
        account.setUserName("staff" + storeId);
        return account;
    }

    /** Inserts one row and returns its generated key. */
    public static long insert(JdbcTemplate jdbc, String sql, Object... args) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /** An on-sale sku of the store with unlimited stock. */
    protected int newSku(int storeId, String price) {
        return (int) insert(jdbc, "insert into mbp_product_sku (sku_name, price, store_id, image_url, status,"
                + " rest_stock, sold_stock, infinite, deleted, created_time, shelves_time) values (?, ?, ?, ?, 1, 100, 0, 1, 0, now(), now())",
                "sku of " + storeId, new BigDecimal(price), storeId, "http://127.0.0.1/sku.png");
    }

    /** A mini-program user with an open id. */
    protected FrontUser newUser() {
        FrontUser user = new FrontUser();
        user.setNickName("user" + newId());
        user.setHeadImg("http://127.0.0.1/head.png");
        user.setOpenId("o" + newId());
        user.setCreatedTime(LocalDateTime.now());
        frontUserDAO.save(user);
        return user;
    }

    @Autowired
    private IFrontUserDAO frontUserDAO;
}
