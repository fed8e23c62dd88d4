/*
 * Carries one activity's timing and amount figures. Lombok generates all accessors plus equals,
 * hashCode and toString over every field.
 */
package cn.vallavio.mbpromotion.base.domain.frontuser;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * With chain set to true, the generated setters return this instead of void, so values can be
 * chained.
 */
@Accessors(chain = true)
@Data
public class TaskInfoDTO {

	private Integer activityId;

	private LocalDateTime helpEndTime;

	private LocalDateTime finalPayBeginTime;

	private LocalDateTime finalPayEndTime;

	private Integer helpTimes;

	private BigDecimal currentDiscount;

	private BigDecimal maxDiscount;

	private BigDecimal expectFinalAmount;

	private BigDecimal discounted;

	private LocalDateTime prepayTime;

	private LocalDateTime restpayTime;

	private BigDecimal prepayPayment;

	private BigDecimal restPayment;

}
