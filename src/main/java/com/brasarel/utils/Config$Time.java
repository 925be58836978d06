package com.brasarel.utils;
