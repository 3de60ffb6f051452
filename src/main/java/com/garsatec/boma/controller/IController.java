package com.garsatec.boma.controller;

/**
 * 通用业务逻辑接口
 * 
 */
public interface IController
{
}
