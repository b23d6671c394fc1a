package com.ralviria.carmanage.taizhou.domain;

/** A car team in the team tree. */
public class CarGroupNode extends Node {
}
