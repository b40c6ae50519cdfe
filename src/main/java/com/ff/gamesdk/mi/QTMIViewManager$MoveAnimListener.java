package com.ff.gamesdk.mi;
