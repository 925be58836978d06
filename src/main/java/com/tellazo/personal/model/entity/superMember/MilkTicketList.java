package com.tellazo.personal.model.entity.superMember;

/**
 * 奶票的明细
 */
public class MilkTicketList {
}
