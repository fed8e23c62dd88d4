/*
 * Starts the Spring Boot service. It scans components under cn.vallavio, registers every interface
 * in any package named mapper (at any depth) as a MyBatis mapper, and turns on @Async methods. The
 * one MyBatis-Plus interceptor bean it supplies adds MySQL-dialect pagination to mapper queries.
 */
package cn.vallavio.mbpromotion;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 服务启动类
 */
@SpringBootApplication(scanBasePackages = "cn.vallavio")
@MapperScan("cn.vallavio.**.mapper")
@EnableAsync
public class MbPromotionApplication {

    public static void main(String[] args) {
        SpringApplication.run(MbPromotionApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // With this inner interceptor, a Page argument to a mapper method gets a LIMIT clause and
        // a separate count query in MySQL syntax. Without it, such queries return every matching
        // row.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }
}
