package com.garsatec.bomaapi.imp;

/**
 * 健康模块API
 * 
 */
public class HealthAPI
{
}
