# Builds the asset database that QuestionDatabase opens from its readable .sql.
import os
import sqlite3
import sys

source, target = sys.argv[1], sys.argv[2]
if os.path.exists(target):
    os.remove(target)
connection = sqlite3.connect(target)
with open(source, encoding="utf-8") as sql:
    connection.executescript(sql.read())
connection.commit()
connection.close()
