package com.jalvenex.AppSerenity;

public enum AdNetwork
{
  APPLOVIN,
  CHARTBOOST,
  FACEBOOK,
  UNITY_ADS
}
